/*
 * First step of the region picker: loads the province list from list4Province, which takes no key,
 * and on a tap opens SetCityActivity. It is the only step here that needs no incoming extras. It
 * supplies the provinceCode and provinceName that SetCityActivity reads.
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
import kotlinx.android.synthetic.main.teacher_activity_set_province.*

import org.jetbrains.anko.startActivity

/**
 * 选择省份
 */
class SetProvinceActivity : BasicActivity() {

    override fun getLayoutId() = R.layout.teacher_activity_set_province

    override fun setupView() {

        tv_teacher_title.text = "选择地区"

        trv_list.setAdapter(ProvinceAdapter::class.java)

        initDataList()

        trv_list.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped row is read from the adapter data filled by setData and cast to
                // ProvinceEntity. These two keys must match the extra names SetCityActivity reads
                // in its setupView.
                startActivity<SetCityActivity>(
                        "provinceCode" to (adapter!!.data[position] as ProvinceEntity).code,
                        "provinceName" to (adapter.data[position] as ProvinceEntity).name)
            }
        })

    }

    private fun initDataList() {

        HttpManager.getInstance().doHttpRequest(
                this,
                ApiUtil.getApiService(this).list4Province(),
                object : HttpOnNextListener<List<ProvinceEntity>>() {
                    override fun onNext(t: List<ProvinceEntity>?) {
                        trv_list.setData(t)
                    }
                })

    }

}
