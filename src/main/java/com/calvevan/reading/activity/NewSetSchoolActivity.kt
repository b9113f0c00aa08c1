/*
 * Runs a step-by-step picker for province, then city, then district, then school, and hands the
 * choice back to the calling screen. setupView either starts at the province list or, when the
 * launch intent already carries a selection, goes straight to that district's schools. One list
 * view shows the province, city and district levels in turn, with selectPosition recording the
 * current level, while a second list shows schools. Tapping a school, or getting a matching result
 * from the search screen, calls toNext. toNext packs all eight code and name fields into a
 * RESULT_OK intent and finishes.
 */
package com.calvevan.reading.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.ProvinceEntity
import com.calvevan.common.res.entity.SchoolEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.R
import com.calvevan.reading.adapter.ProvinceAdapter
import com.calvevan.reading.adapter.SchoolAdapter
import com.project.common.utils.StringUtil
import com.calvevan.webframework.WebPageActivity

import kotlinx.android.synthetic.main.activity_new_set_school.*

class NewSetSchoolActivity : BasicActivity() {
    // Each level keeps a code, which is null until chosen or passed in, and a display name that
    // starts as a default header label. A name is replaced only when that level is picked or
    // supplied.
    private var provinceCode: String? = null
    private var provinceName = "省份"

    private var cityCode: String? = null
    private var cityName = "市"

    private var districtCode: String? = null
    private var districtName = "区/县"

    private var schoolId: String? = null
    private var schoolName = "学校"

    // Holds the level trv_list is showing: 0 for province, 1 for city, 2 for district and 3 for
    // schools. Each init method sets it before it sends its request.
    private var selectPosition: Int = 0
    // Binds adapters and prefilled state and wires both list click handlers. It then registers the
    // header, empty view, help icon and search bar with the shared click dispatcher.
    override fun setupView() {
        StringUtil.setTextHighlight(tv_contact_me, "联系客服")
        trv_list.setAdapter(ProvinceAdapter::class.java)
        school_list.setAdapter(SchoolAdapter::class.java)

        // Codes stay null when the extra is missing. The elvis operator keeps the default label
        // when a name extra is missing, so the header never shows null text.
        provinceCode = intent.getStringExtra("provinceCode")
        provinceName = intent.getStringExtra("provinceName") ?: provinceName
        cityCode = intent.getStringExtra("cityCode")
        cityName = intent.getStringExtra("cityName") ?: cityName
        districtCode = intent.getStringExtra("districtCode")
        districtName = intent.getStringExtra("districtName") ?: districtName
        schoolId = intent.getStringExtra("schoolId")
        schoolName = intent.getStringExtra("schoolName") ?: schoolName
        // Any non-empty code counts as a prefilled selection. For example, a launch with only
        // provinceCode takes the else branch. There, initSchoolDataList does nothing because
        // districtCode is null, so the headers show but no list loads.
        if (TextUtils.isEmpty(provinceCode) && TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(districtCode) && TextUtils.isEmpty(schoolId)) {
            initProvinceDataList()
        } else {
            tv_selected_province.text = provinceName
            tv_selected_city.visibility = View.VISIBLE
            tv_selected_city.text = cityName
            tv_selected_district.visibility = View.VISIBLE
            tv_selected_district.text = districtName
            tv_selected_school.visibility = View.VISIBLE
            tv_selected_school.text = schoolName
            initSchoolDataList()
        }

        // The same list serves three levels. The value of selectPosition at tap time decides which
        // code and name pair is stored and which next level is requested. When selectPosition is
        // 3, a tap here changes nothing.
        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // City and district responses are also typed as ProvinceEntity, so this cast holds
                // at every level.
                val item = trv_list.data[position] as ProvinceEntity
                when (selectPosition) {
                    0 -> {
                        provinceCode = item.code
                        provinceName = item.name
                        tv_selected_province.text = provinceName
                        initCityDataList()
                    }
                    1 -> {
                        cityCode = item.code
                        cityName = item.name
                        tv_selected_city.visibility = View.VISIBLE
                        tv_selected_city.text = cityName
                        initDistrictDataList()
                    }
                    2 -> {
                        districtCode = item.code
                        districtName = item.name
                        tv_selected_district.visibility = View.VISIBLE
                        tv_selected_district.text = districtName
                        initSchoolDataList()
                    }
                }
            }
        })

        // Choosing a school ends the flow right away: its id and name are stored, and toNext
        // returns all eight fields.
        school_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val school = school_list.data[position] as SchoolEntity
                // The school id is turned into a string, because the result bundle and the launch
                // extras carry every id as a String.
                schoolId = school.id.toString()
                schoolName = school.name
                tv_selected_school.visibility = View.VISIBLE
                tv_selected_school.text = schoolName
                toNext()
            }
        })

        bindViewClickListener(tv_selected_province, tv_selected_city, tv_selected_district, ll_empty_view, layout_right_image, layout_search)
    }

    // Tapping a header label reopens that level's list. It also hides the labels below it, while
    // the fields behind those labels keep their old values until a new pick replaces them.
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.layout_search -> {
                SearchSchoolActivity.open(activity, true)
            }
            R.id.tv_selected_province -> {
                initProvinceDataList()
                // INVISIBLE keeps the city and district labels' space in the header row, while
                // GONE removes the school label. After that, reSetLayoutHeight fixes the row
                // height.
                tv_selected_city.visibility = View.INVISIBLE
                tv_selected_district.visibility = View.INVISIBLE
                tv_selected_school.visibility = View.GONE
                reSetLayoutHeight()
            }
            R.id.tv_selected_city -> {
                initCityDataList()
                tv_selected_district.visibility = View.INVISIBLE
                tv_selected_school.visibility = View.GONE
                reSetLayoutHeight()
            }
            R.id.tv_selected_district -> {
                initDistrictDataList()
                tv_selected_school.visibility = View.GONE
                reSetLayoutHeight()
            }
            R.id.layout_right_image, R.id.ll_empty_view -> {
                WebPageActivity.openWebPage(this,"https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=YOUR_QTYPE_ID","在线客服")
            }
        }
    }

    // Replaces ll_selected's layout params with full width and a fixed height. The height is the
    // value ScreenUtils.dip2px returns for 44, so the header row keeps one height however many
    // labels are shown.
    private fun reSetLayoutHeight() {
        val layout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.height = ScreenUtils.dip2px(activity, 44f)
        ll_selected.layoutParams = layout
    }

    /**
     * 获得省份列表
     */
    private fun initProvinceDataList() {
        // Setting the level before the request means taps that land before the response arrives
        // are already handled as province picks.
        selectPosition = 0
        val observable = ApiUtil.getApiService(this).list4Province()
        HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<List<ProvinceEntity>?>() {
            override fun onNext(t: List<ProvinceEntity>?) {
                if (t.isNullOrEmpty()) {
                    trv_list.visibility = View.GONE
                    school_list.visibility = View.GONE
                    ll_empty_view.visibility = View.VISIBLE
                } else {
                    trv_list.visibility = View.VISIBLE
                    school_list.visibility = View.GONE
                    ll_empty_view.visibility = View.GONE
                    // The response list is copied into a mutable list so one entry can be moved to
                    // the front.
                    val list = t.toMutableList()
                    // 把广西排到列表第一位
                    var index = 0
                    // The index of the last name starting with 广西 wins. For example, [A, 广西, B]
                    // gives index 1, so the list becomes [广西, A, B]. With no match, index stays 0,
                    // and the first entry is removed and put back in the same place.
                    for ((i, provinceEntity) in list.withIndex()) {
                        if (provinceEntity.name.startsWith("广西")) {
                            index = i
                        }
                    }
                    val entity = list[index]
                    list.removeAt(index)
                    list.add(0, entity)
                    trv_list.setData(list)
                }
            }
        })
    }

    /**
     * 获得城市列表
     */
    private fun initCityDataList() {
        // A local copy lets the null check smart-cast the field. Only null is skipped, so an empty
        // code would still be sent to list4City.
        val provinceCode = this.provinceCode
        if (provinceCode != null) {
            selectPosition = 1
            val observable = ApiUtil.getApiService(this).list4City(provinceCode)
            HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<List<ProvinceEntity>?>() {
                override fun onNext(t: List<ProvinceEntity>?) {
                    if (t.isNullOrEmpty()) {
                        trv_list.visibility = View.GONE
                        school_list.visibility = View.GONE
                        ll_empty_view.visibility = View.VISIBLE
                    } else {
                        trv_list.visibility = View.VISIBLE
                        school_list.visibility = View.GONE
                        ll_empty_view.visibility = View.GONE
                        trv_list.setData(t)
                    }
                }
            })
        }
    }

    /**
     * 获得区域列表
     */
    private fun initDistrictDataList() {
        // Same pattern as the city level, keyed on cityCode, and it moves selectPosition to 2 only
        // when a request is actually made.
        val cityCode = this.cityCode
        if (cityCode != null) {
            selectPosition = 2
            val observable = ApiUtil.getApiService(this).list4District(cityCode)
            HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<List<ProvinceEntity>?>() {
                override fun onNext(t: List<ProvinceEntity>?) {
                    if (t.isNullOrEmpty()) {
                        trv_list.visibility = View.GONE
                        school_list.visibility = View.GONE
                        ll_empty_view.visibility = View.VISIBLE
                    } else {
                        trv_list.visibility = View.VISIBLE
                        school_list.visibility = View.GONE
                        ll_empty_view.visibility = View.GONE
                        trv_list.setData(t)
                    }
                }
            })
        }
    }

    /**
     * 获得学校列表
     */
    private fun initSchoolDataList() {
        val districtCode = this.districtCode
        if (districtCode != null) {
            // Level 3 is never matched by the trv_list click handler. From here on, only
            // school_list taps change state.
            selectPosition = 3
            val observable = ApiUtil.getApiService(this).list4School(districtCode)
            HttpManager.getInstance().doHttpRequest(this, observable, object : HttpOnNextListener<List<SchoolEntity>?>() {
                override fun onNext(t: List<SchoolEntity>?) {
                    // Schools use their own list, so the region list is hidden whether the
                    // response is empty or not.
                    trv_list.visibility = View.GONE
                    if (t.isNullOrEmpty()) {
                        trv_list.visibility = View.GONE
                        school_list.visibility = View.GONE
                        ll_empty_view.visibility = View.VISIBLE
                    } else {
                        school_list.visibility = View.VISIBLE
                        ll_empty_view.visibility = View.GONE
                        trv_list.visibility = View.GONE
                        school_list.setData(t)
                    }
                }
            })
        }
    }

    // Accepts only request code 103 with RESULT_OK. The extras replace all eight fields, including
    // with null for any missing key, and the picker then finishes through toNext without showing
    // them.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            data.extras?.let { bundle ->
                provinceCode = bundle.getString("provinceCode")
                provinceName = bundle.getString("provinceName")
                cityCode = bundle.getString("cityCode")
                cityName = bundle.getString("cityName")
                districtCode = bundle.getString("districtCode")
                districtName = bundle.getString("districtName")
                schoolId = bundle.getString("schoolId")
                schoolName = bundle.getString("schoolName")
                toNext()
            }
        }
    }

    // Null codes are written as null entries, so the caller gets every key even for levels never
    // chosen.
    private fun toNext() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("provinceCode", provinceCode)
        bundle.putString("provinceName", provinceName)
        bundle.putString("cityCode", cityCode)
        bundle.putString("cityName", cityName)
        bundle.putString("districtCode", districtCode)
        bundle.putString("districtName", districtName)
        bundle.putString("schoolId", schoolId)
        bundle.putString("schoolName", schoolName)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_set_school
    }

    companion object {
        /**
         * This Bundle lives in the companion object and is reused by every open call; the short
         * open overload clears it first so extras from an earlier call are not sent.
         */
        private val bundle = Bundle()

        /**
         * 设置学校
         */
        fun open(activity: Activity, forResult: Boolean = false) {
            bundle.clear()
            if (forResult) {
                startForResult(activity)
            } else {
                start(activity)
            }
        }

        /**
         * 设置学校
         */
        fun open(
                activity: Activity,
                provinceCode: String?,
                provinceName: String?,
                cityCode: String?,
                cityName: String?,
                districtCode: String?,
                districtName: String?,
                schoolId: String?,
                schoolName: String?,
                forResult: Boolean = false) {
            // All eight keys are written on every call, so earlier values in the shared bundle are
            // replaced, not merged.
            bundle.putString("provinceCode", provinceCode)
            bundle.putString("provinceName", provinceName)
            bundle.putString("cityCode", cityCode)
            bundle.putString("cityName", cityName)
            bundle.putString("districtCode", districtCode)
            bundle.putString("districtName", districtName)
            bundle.putString("schoolId", schoolId)
            bundle.putString("schoolName", schoolName)
            if (forResult) {
                startForResult(activity)
            } else {
                start(activity)
            }
        }

        /**
         * Sends the shared bundle as extras and starts with request code 101, which the caller
         * must match in its own onActivityResult.
         */
        private fun startForResult(activity: Activity) {
            val intent = Intent(activity, NewSetSchoolActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 101)
        }

        /**
         * Takes any Context and starts without a request code, so no selection result reaches the
         * caller.
         */
        private fun start(context: Context) {
            val intent = Intent(context, NewSetSchoolActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
