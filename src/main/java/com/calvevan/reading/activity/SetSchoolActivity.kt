/*
 * Last step of the picker. It reads the district code and the province, city and district names
 * from the launching intent, shows the names as the current path, and loads that district's
 * schools into the list. Tapping a school closes this screen and the three earlier picker screens
 * through AppManager. It then posts a SendSchoolResultEvent carrying the chosen SchoolEntity, so a
 * subscriber outside the picker receives the result. A separate text view opens a help page in the
 * in-app web view.
 */
package com.calvevan.reading.activity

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
import com.calvevan.reading.R
import com.calvevan.reading.adapter.SchoolAdapter
import com.calvevan.reading.event.SendSchoolResultEvent
import com.calvevan.webframework.WebPageActivity

import kotlinx.android.synthetic.main.teacher_activity_set_school.*

class SetSchoolActivity : BasicActivity() {

    // Filled from intent extras in setupView; initDataList sends this value, so it must be set
    // before the request starts.
    var districtCode: String = ""
    var districtName: String = ""
    var cityName: String = ""
    var provinceName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_set_school
    }

    override fun setupView() {
        tv_bar_title.text = "选择学校"
        // Read before initDataList below, which passes this code to list4School.
        districtCode = intent.getStringExtra("districtCode")
        cityName = intent.getStringExtra("cityName")
        provinceName = intent.getStringExtra("provinceName")
        districtName = intent.getStringExtra("districtName")
        tv_selected_province.text = provinceName
        tv_selected_city.text = cityName
        tv_selected_district.text = districtName
        trv_list.setAdapter(SchoolAdapter::class.java)
        initDataList()

        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The picker screens are closed from last to first, so after the event the user is
                // back on whatever screen opened SetProvinceActivity.
                AppManager.getAppManager().killActivity(SetSchoolActivity::class.java)
                AppManager.getAppManager().killActivity(SetDistrictActivity::class.java)
                AppManager.getAppManager().killActivity(SetCityActivity::class.java)
                AppManager.getAppManager().killActivity(SetProvinceActivity::class.java)
                // Posted after the kill calls. The event carries this activity's class as the
                // sender and the adapter's row at the tapped position as the school.
                EventBusManager.getInstance().post(SendSchoolResultEvent(javaClass, adapter!!.data[position] as SchoolEntity))
            }
        })

        tv_online_serve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the online service page in WebPageActivity with its title text.
                WebPageActivity.openWebPage(this@SetSchoolActivity, "https://helpdesk.example/client?k=QIYU_APP_KEY&wp=1&robotShuntSwitch=1&robotId=QIYU_ROBOT_ID&qtype=QIYU_QTYPE_ID", "在线客服")
            }

        })

    }

    private fun initDataList() {
        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this).list4School(districtCode),
                object : HttpOnNextListener<List<SchoolEntity>>() {
                    override fun onNext(data: List<SchoolEntity>?) {
                        trv_list.setData(data)
                    }
                })
    }
}
