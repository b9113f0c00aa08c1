/*
 * Shows the provinces as the first step of a region-then-school picker. setupView binds the list
 * adapter and then fetches the provinces from the API service. A tap opens SetCityActivity with
 * the chosen province's code and name as extras. The list stays empty until the request's onNext
 * hands its result to the list.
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

import kotlinx.android.synthetic.main.teacher_activity_set_province.*

import org.jetbrains.anko.startActivity

class SetProvinceActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_set_province
    }

    override fun setupView() {
        tv_bar_title.text = "选择地区"
        // The adapter is set before initDataList runs, so setData in the callback has an adapter
        // to fill.
        trv_list.setAdapter(ProvinceAdapter::class.java)
        initDataList()

        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped row is read back from the adapter's own data at that position, so the
                // extras match the row shown.
                startActivity<SetCityActivity>("provinceCode" to (adapter!!.data[position] as ProvinceEntity).code,
                        "provinceName" to (adapter.data[position] as ProvinceEntity).name)
            }
        })
    }

    private fun initDataList() {
        HttpManager.getInstance().doHttpRequest(this, ApiUtil.getApiService(this).list4Province(),
                object : HttpOnNextListener<List<ProvinceEntity>>() {
                    override fun onNext(data: List<ProvinceEntity>?) {
                        trv_list.setData(data)
                    }
                })
    }
}
