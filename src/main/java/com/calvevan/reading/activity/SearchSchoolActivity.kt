/*
 * Lets the user find a school by typing a keyword, then hands the chosen school back to the
 * launching activity with its province, city and district codes and names. Each text edit calls
 * searchSchool. That call stores the keyword, sends a paged request and, when the reply comes,
 * fills school_list and switches between the list and the empty view. Replies for any keyword
 * other than the latest one are dropped, so only the newest search reaches the screen. Picking a
 * row sets RESULT_OK with the school data and finishes, while the close button finishes without a
 * result.
 */
package com.calvevan.reading.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.entity.SchoolEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.R
import com.calvevan.reading.adapter.SearchSchoolAdapter
import com.project.common.utils.StringUtil
import com.calvevan.webframework.WebPageActivity

import kotlinx.android.synthetic.main.activity_search_school.*

/**
 * 搜索学校
 */
class SearchSchoolActivity : BasicActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    // The companion holds one Bundle that every launch shares and adds as extras to its launch
    // intent.
    companion object {

        /**
         * 数据传递的Bundle
         */
        private val bundle = Bundle()

        /**
         * 启动页面
         * forResult 是否需要获取返回数据
         */
        fun open(activity: Activity, forResult: Boolean = false) {
            if (forResult) {
                startForResult(activity)
            } else {
                start(activity)
            }
        }

        /**
         * Only when launched this way does the caller receive the picked school in
         * onActivityResult, under request code 103.
         */
        private fun startForResult(activity: Activity) {
            val intent = Intent(activity, SearchSchoolActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 103)
        }

        /**
         * Without a result request, the school picked here reaches no caller.
         */
        private fun start(context: Context) {
            val intent = Intent(context, SearchSchoolActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    // Latest non-empty keyword sent to the server; load-more reuses it, and each reply is checked
    // against it so that stale replies are discarded.
    private var keyword = ""

    override fun getLayoutId() = R.layout.activity_search_school

    override fun setupView() {
        StringUtil.setTextHighlight(tv_search_tips, "联系客服")
        StringUtil.setTextHighlight(tv_contact_me, "联系客服")

        // Stays hidden until the first search reply arrives.
        ll_selected.visibility = View.GONE
        bindViewClickListener(ll_selected, ll_empty_view, tv_right_text)

        school_list.setAdapter(SearchSchoolAdapter::class.java)
        tv_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Every edit starts a new search with loadType 0. Clearing the text leaves the
                    // old results on screen, because searchSchool ignores empty keywords.
                    searchSchool(s.toString(), 0)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        school_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Reads the row from the list's own data, so position indexes the results
                // currently shown.
                val entity = school_list.data[position] as SchoolEntity

                // 将选中的学校信息作为结果返回
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("provinceCode", entity.provinceCode)
                bundle.putString("provinceName", entity.provinceName)
                bundle.putString("cityCode", entity.cityCode)
                bundle.putString("cityName", entity.cityName)
                // The district keys are filled from the entity's area fields.
                bundle.putString("districtCode", entity.areaCode)
                bundle.putString("districtName", entity.areaName)
                // The numeric id is turned into a string through a template.
                bundle.putString("schoolId", "${entity.id}")
                bundle.putString("schoolName", entity.name)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.ll_empty_view,
            R.id.ll_selected -> {
                WebPageActivity.openWebPage(this,
                        "https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=YOUR_QTYPE",
                        "在线客服")
            }
            // Finishing here without setResult means a caller that used startForResult gets
            // RESULT_CANCELED.
            com.talnodex.res.R.id.tv_right_text -> {
                finish()
            }
        }
    }

    private fun searchSchool(keyword: String, loadType: Int) {
        if (TextUtils.isEmpty(keyword)) return
        this.keyword = keyword

        val map = HashMap<String, Any>()
        map["keyword"] = keyword
        // Asks for up to 15 schools per page; school_list adds the page number that matches
        // loadType.
        map["pageSize"] = 15
        school_list.putPageNumber(loadType, map)
        HttpManager.getInstance().doHttpRequest(this,
                ApiUtil.getApiService(this).searchSchool(map),
                object : HttpOnNextListener<ListEntity<SchoolEntity>>() {
                    override fun onNext(t: ListEntity<SchoolEntity>?) {
                        // The parameter keyword is what this request searched for, and the field
                        // holds the latest text. For example, after typing "a" then "ab", a late
                        // reply for "a" is ignored here.
                        if (keyword != this@SearchSchoolActivity.keyword) return
                        t?.apply {
                            // Shown on the first reply, whether or not it holds any schools.
                            ll_selected.visibility = View.VISIBLE
                            // The list is cast to List<Nothing> to fit onResponse's signature, and
                            // page and loadType are passed through unchanged.
                            school_list.onResponse(page, list as List<Nothing>, loadType)
                            // Checked after onResponse, so the count includes any rows from this
                            // reply.
                            if (school_list.data.size <= 0) {
                                school_list.visibility = View.GONE
                                ll_empty_view.visibility = View.VISIBLE
                            } else {
                                school_list.visibility = View.VISIBLE
                                ll_empty_view.visibility = View.GONE
                            }
                        }
                    }
                })
    }

    override fun onLoadMoreRequested() {
        // Requests the next page for the stored keyword with loadType 2. If nothing has been
        // searched yet, searchSchool returns at once.
        searchSchool(keyword, 2)
    }
}
