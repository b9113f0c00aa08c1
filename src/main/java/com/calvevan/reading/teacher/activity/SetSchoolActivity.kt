/*
 * Shows the schools of the district picked on earlier screens and sends the chosen school back
 * through the event bus. setupView reads the province, city and district names and the district
 * code from the intent, shows the names, and loads the school list for that code. Tapping a school
 * closes the school, district, city and province screens, then posts the tapped entry. A support
 * label opens a web page.
 */
package com.calvevan.reading.teacher.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.SchoolEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.SchoolAdapter
import com.calvevan.reading.teacher.event.SendSchoolResultEvent
import com.calvevan.webframework.WebPageActivity

import kotlinx.android.synthetic.main.teacher_activity_set_school.*

class SetSchoolActivity : BasicActivity() {
    // Filled from intent extras in setupView and used by initDataList as the request parameter, so
    // it must be set before the list loads.
    var districtCode: String = ""
    var districtName: String = ""
    var cityName: String = ""
    var provinceName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_set_school
    }

    override fun setupView() {
        tv_teacher_title.text = "选择学校"
        districtCode = intent.getStringExtra("districtCode")
        cityName = intent.getStringExtra("cityName")
        provinceName = intent.getStringExtra("provinceName")
        districtName = intent.getStringExtra("districtName")

        tv_selected_province.text = provinceName
        tv_selected_city.text = cityName
        tv_selected_district.text = districtName

        // The adapter is attached before the request starts, so the list has a target when the
        // data arrives.
        trv_list.setAdapter(SchoolAdapter::class.java)
        initDataList()

        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // The four selection screens are asked to finish before the event is posted, so
                // the picked school is handled by whichever screen lies beneath them.
                AppManager.getAppManager().killActivity(SetSchoolActivity::class.java)
                AppManager.getAppManager().killActivity(SetDistrictActivity::class.java)
                AppManager.getAppManager().killActivity(SetCityActivity::class.java)
                AppManager.getAppManager().killActivity(SetProvinceActivity::class.java)
                // The position indexes straight into the adapter's current data, whose items are
                // cast to SchoolEntity.
                EventBusManager.getInstance()
                    .post(SendSchoolResultEvent(javaClass, adapter!!.data[position] as SchoolEntity))
            }
        })

        tv_online_serve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              WebPageActivity.openWebPage(this@SetSchoolActivity,"https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=YOUR_QTYPE","在线客服")
            }

        })
    }

    // Sends a request for the schools of districtCode and, on success, replaces the list contents
    // with the result, null included; no failure handling is added here.
    private fun initDataList() {
        HttpManager.getInstance().doHttpRequest(
            this@SetSchoolActivity, ApiUtil.getApiService(this@SetSchoolActivity)
                .list4School(districtCode),
            object : HttpOnNextListener<List<SchoolEntity>>() {
                override fun onNext(t: List<SchoolEntity>?) {
                    trv_list.setData(t)
                }
            })
    }


}
