/*
 * Second step of the region picker: lists the cities of the province chosen in SetProvinceActivity
 * and, on a tap, opens SetDistrictActivity with the chosen city. The province arrives as intent
 * extras. Its name is shown above the list and its code is the key for list4City. The province
 * name is passed on so later steps can show it.
 */
package com.calvevan.reading.teacher.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ProvinceEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.ProvinceAdapter
import kotlinx.android.synthetic.main.teacher_activity_set_city.*

import org.jetbrains.anko.startActivity

/**
 * 选择城市
 */
class SetCityActivity : BasicActivity() {

    /**
     * Filled from the provinceCode and provinceName extras in setupView before initDataList reads
     * the code, so the launching screen must supply both extras.
     */
    var provinceCode = ""
    var provinceName = ""

    override fun getLayoutId() = R.layout.teacher_activity_set_city

    override fun setupView() {

        tv_teacher_title.text = "选择地区"

        provinceCode = intent.getStringExtra("provinceCode")
        provinceName = intent.getStringExtra("provinceName")

        tv_selected_province.text = provinceName

        trv_list.setAdapter(ProvinceAdapter::class.java)

        initDataList()

        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Rows are the ProvinceEntity values loaded from list4City, so the tapped row's
                // code and name become the city. Only the province name is forwarded, not its
                // code.
                startActivity<SetDistrictActivity>(
                        "provinceName" to provinceName,
                        "cityCode" to (adapter!!.data[position] as ProvinceEntity).code,
                        "cityName" to (adapter.data[position] as ProvinceEntity).name
                )
            }
        })

    }

    private fun initDataList() {

        HttpManager.getInstance().doHttpRequest(
                this,
                ApiUtil.getApiService(this).list4City(provinceCode),
                object : HttpOnNextListener<List<ProvinceEntity>>() {
                    override fun onNext(t: List<ProvinceEntity>?) {
                        trv_list.setData(t)
                    }
                })

    }

}
