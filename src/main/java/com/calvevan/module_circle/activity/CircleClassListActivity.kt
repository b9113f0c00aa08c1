/*
 * Shows the current user's classes in a list and hands the circle id on to the next screen. It
 * reads the circle id from the launching intent, loads the classes for the stored user id, and
 * fills the list. Tapping a class opens ClassListPageActivity for that class and the same circle,
 * then closes this screen.
 */
package com.calvevan.module_circle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.module_circle.R
import com.calvevan.module_circle.adapter.ClassListRecycleAdapter
import com.calvevan.module_circle.api.ApiUtil
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.module_circle.view.EmptyView
import kotlinx.android.synthetic.main.activity_circle_class_list.*

class CircleClassListActivity : BasicActivity() {


    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_class_list
    }

    override fun setupView() {
        bindViewClickListener(iv_back)
        // The circle id is not used in the request. It is only forwarded when a class is tapped.
        // If the key is missing, getLong returns 0.
        var circleID = intent.extras.getLong("circleId")
        // ClassListPageActivity uses the same layout and needs the submit button. Picking a class
        // here does not, so the button is hidden.
        findViewById<TextView>(R.id.submit).visibility = View.GONE
        tv_title.text = "我的班级"
        recycleview.layoutManager = LinearLayoutManager(this)
        var adapter = ClassListRecycleAdapter()
        recycleview.setAdapter(adapter)
        recycleview.setMiddleView(EmptyView(activity))
        getClassList()

        // The row index i is used to look up the tapped class in the adapter data. The class id
        // must be non-null because of the `!!`.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            var classEntity = adapter.data[i] as ClassEntity
           ClassListPageActivity.open(activity,classEntity.id!!,circleID);
            // Closing this screen means going back from the member page skips the class list.
            finish()
        }

    }

    private fun getClassList() {

        // The class list is looked up by the stored user id, not by the circle id.
        var observable = ApiUtil.getApiService(activity).getClassList(SpUtil.getUserId())
        var http = HttpManager.getInstance()
        http.doHttpRequest(activity, observable, object : HttpOnNextListener<List<ClassEntity>>() {
            override fun onNext(t: List<ClassEntity>?) {
                recycleview.setData(t)
            }

        })
    }

    companion object {
        private val bundle = Bundle()

        fun open(context: Context, circleId: Long) {
            start(context,circleId)
        }

        private fun start(context: Context, circleID: Long) {
            val intent = Intent(context, CircleClassListActivity::class.java)
            intent.putExtras(bundle)
            // This key must match the one read in setupView.
            intent.putExtra("circleId",circleID)
            context.startActivity(intent)
        }

    }
}
