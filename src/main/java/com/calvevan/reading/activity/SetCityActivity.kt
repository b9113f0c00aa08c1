/*
 * Shows the cities of one province and passes the tapped city on to district selection. setupView
 * reads the province code and name from the launching intent. initDataList then fetches that
 * province's cities and puts them on trv_list. A tap starts SetDistrictActivity with the province
 * name and the city's code and name, and this activity stays open beneath it.
 */
package com.calvevan.reading.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ProvinceEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.R
import com.calvevan.reading.adapter.ProvinceAdapter

import kotlinx.android.synthetic.main.teacher_activity_set_city.*

import org.jetbrains.anko.startActivity

/**
 * 选择地级市
 */
class SetCityActivity : BasicActivity() {

    var provinceCode = ""
    var provinceName = ""

    override fun setupView() {
        tv_bar_title.text = "选择地区"
        // Both extras are expected from the caller. The code must be read before initDataList
        // sends it.
        provinceCode = intent.getStringExtra("provinceCode")
        provinceName = intent.getStringExtra("provinceName")
        tv_selected_province.text = provinceName

        trv_list.setAdapter(ProvinceAdapter::class.java)
        initDataList()
        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The province code is not forwarded; only the province name travels on with the
                // city.
                startActivity<SetDistrictActivity>(
                        "provinceName" to provinceName,
                        "cityCode" to (adapter!!.data[position] as ProvinceEntity).code,
                        "cityName" to (adapter.data[position] as ProvinceEntity).name
                )
            }
        })
    }

    private fun initDataList() {
        HttpManager.getInstance().doHttpRequest(this,
                ApiUtil.getApiService(this).list4City(provinceCode),
                object : HttpOnNextListener<List<ProvinceEntity>>() {
                    override fun onNext(t: List<ProvinceEntity>?) {
                        // The reply is handed to the list as it is, even when null.
                        trv_list.setData(t);
                    }
                })
    }

    override fun getLayoutId() = R.layout.teacher_activity_set_city
}
