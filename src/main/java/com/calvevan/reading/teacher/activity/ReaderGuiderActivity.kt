/*
 * Shows a pull-to-refresh, pageable list of reading-guide courses, with an empty-state view when
 * there are none. setupView wires up the list and starts the first load. initDataList fills the
 * paging parameters through trv_list, requests getReaderGuiderList, and hands the page info and
 * items back to trv_list together with the same load type.
 */
package com.calvevan.reading.teacher.activity

import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.ReaderGuiderVerticalAdapter
import com.calvevan.reading.teacher.entity.ReaderGuideEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.view.EmptyView
import kotlinx.android.synthetic.main.teacher_activity_reader_guider.*

import java.util.LinkedHashMap

class ReaderGuiderActivity : BasicActivity() {

    override fun getLayoutId() = R.layout.teacher_activity_reader_guider

    override fun setupView() {

        tv_teacher_title.text = "精品课程"

        trv_list.setAdapter(ReaderGuiderVerticalAdapter::class.java)
        trv_list.setMiddleView(EmptyView(this, textInfo = "没有课程数据..."))
        // The first load in setupView uses the default 0, refresh passes 1 and load-more passes 2.
        // That value goes to putPageNumber and is passed again to onResponse, so the request and
        // its result agree on the kind of load.
        trv_list.setOnRefreshListener { initDataList(1) }
        trv_list.setOnLoadMoreListener { initDataList(2) }

        initDataList()

    }

    private fun initDataList(loadType: Int = 0) {

        val params = LinkedHashMap<String, Any>()
        trv_list.putPageNumber(loadType, params)

        HttpManager.getInstance().doHttpRequest(
                activity,
                ApiUtil.getApiService(activity).getReaderGuiderList(params),
                object : HttpOnNextListener<ListEntity<ReaderGuideEntity>>() {
                    override fun onNext(t: ListEntity<ReaderGuideEntity>) {
                        trv_list.onResponse(t.page, t.list as List<Nothing>, loadType)
                    }
                })

    }

}
