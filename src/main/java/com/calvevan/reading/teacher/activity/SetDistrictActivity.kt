/*
 * Third step of the region picker: lists the districts of the city picked in SetCityActivity and,
 * on a tap, opens SetSchoolActivity. City code, city name and province name come in as extras. The
 * two names are shown as the current selection, the city code keys the list4District request, and
 * both names travel on with the chosen district.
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
import kotlinx.android.synthetic.main.teacher_activity_set_district.*

import org.jetbrains.anko.startActivity

/**
 * 选择区县
 */
class SetDistrictActivity : BasicActivity() {

    /**
     * Set from intent extras in setupView before initDataList reads cityCode. The two names are
     * only shown and forwarded.
     */
    var cityCode = ""
    var cityName = ""
    var provinceName = ""

    override fun getLayoutId() = R.layout.teacher_activity_set_district

    override fun setupView() {

        tv_teacher_title.text = "选择地区"

        cityCode = intent.getStringExtra("cityCode")
        cityName = intent.getStringExtra("cityName")
        provinceName = intent.getStringExtra("provinceName")

        tv_selected_province.text = provinceName
        tv_selected_city.text = cityName

        trv_list.setAdapter(ProvinceAdapter::class.java)

        initDataList()

        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Row data is the ProvinceEntity list from list4District, so the tapped item
                // supplies the district code and name. The earlier city and province names are
                // added so SetSchoolActivity receives the whole chosen path.
                startActivity<SetSchoolActivity>(
                        "districtCode" to (adapter!!.data[position] as ProvinceEntity).code,
                        "districtName" to (adapter.data[position] as ProvinceEntity).name,

                        "cityName" to cityName,
                        "provinceName" to provinceName

                )
            }
        })

    }

    private fun initDataList() {

        HttpManager.getInstance().doHttpRequest(
                this,
                ApiUtil.getApiService(this).list4District(cityCode),
                object : HttpOnNextListener<List<ProvinceEntity>>() {
                    override fun onNext(t: List<ProvinceEntity>?) {
                        trv_list.setData(t)
                    }
                })

    }

}
