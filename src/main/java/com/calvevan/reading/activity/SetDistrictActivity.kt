/*
 * Shows the districts of a city picked on an earlier screen and passes the chosen district on to
 * school selection. setupView reads the city code and the city and province names from the
 * launching intent, shows both names, installs a ProvinceAdapter on the list and then requests the
 * districts for that city code. The list is filled when the response arrives. Tapping a row starts
 * SetSchoolActivity with that row's code and name, plus the city and province names.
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

import kotlinx.android.synthetic.main.teacher_activity_set_district.*

import org.jetbrains.anko.startActivity

class SetDistrictActivity : BasicActivity() {

    override fun setupView() {
        tv_bar_title.text = "选择地区"
        // cityCode has to be read before initDataList runs, because the district request is keyed
        // on it.
        cityCode = intent.getStringExtra("cityCode")
        cityName = intent.getStringExtra("cityName")
        provinceName = intent.getStringExtra("provinceName")
        tv_selected_province.text = provinceName
        tv_selected_city.text = cityName
        trv_list.setAdapter(ProvinceAdapter::class.java)
        initDataList()
        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Rows are cast to ProvinceEntity, the same type the district request returns. The
                // district code and name come from the tapped row, while the city and province
                // names are passed along unchanged from this screen's intent.
                startActivity<SetSchoolActivity>("districtCode" to (adapter!!.data[position] as ProvinceEntity).code,
                        "districtName" to (adapter.data[position] as ProvinceEntity).name, "cityName" to cityName, "provinceName" to provinceName)
            }
        })
    }

    /**
     * These hold their empty defaults only until setupView copies the intent extras into them.
     */
    var cityCode: String = ""
    var cityName: String = ""
    var provinceName: String = ""

    override fun getLayoutId() = R.layout.teacher_activity_set_district

    private fun initDataList() {
        // The list is filled asynchronously: onNext hands the received list to the list view as it
        // is, with no filtering or sorting.
        val observable = ApiUtil.getApiService(this).list4District(cityCode)
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<List<ProvinceEntity>>() {
            override fun onNext(t: List<ProvinceEntity>?) {
                trv_list.setData(t)
            }
        })
    }
}
