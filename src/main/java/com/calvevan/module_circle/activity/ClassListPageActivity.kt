/*
 * Lists a class's teachers and then its students as sectioned rows, and lets the user tick members
 * to add to a circle. The class and circle ids come from the intent. The two lists are fetched one
 * after the other into `list`, which is handed to the recycler view once the student request
 * finishes. Ticked user ids are kept in the companion's `listAdd`, updated by row taps and by the
 * select-all toggle. Submitting sends those ids with the circle id. On success it may post a
 * refresh event, then closes this screen and SelectStudyCircleActivity.
 */
package com.calvevan.module_circle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.module_circle.R
import com.calvevan.module_circle.adapter.ClassContactAdapter
import com.calvevan.module_circle.api.ApiUtil
import com.calvevan.module_circle.entity.ContactsEntity
import com.calvevan.module_circle.entity.SectionContactEntity
import com.calvevan.module_circle.entity.SelectAddUserEntity
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent
import com.calvevan.module_circle.utils.MyUtils
import com.calvevan.module_circle.view.EmptyView
import kotlinx.android.synthetic.main.activity_circle_class_list.*
import org.greenrobot.eventbus.EventBus

class ClassListPageActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_circle_class_list
    }

    override fun setupView() {
        // `listAdd` is in the companion object, so it outlives each instance. Clearing it here
        // stops ids ticked on an earlier visit from being submitted.
        listAdd!!.clear()
        bindViewClickListener(iv_back, tv_right_text, submit)
        tv_right_text!!.visibility = View.VISIBLE;
        tv_title.text = "我的班级"
        tv_right_text.text = "全选"
        // Both ids default to 0 if the extra is absent.
        classId = intent.getLongExtra("classId", 0)
        circleID = intent.getLongExtra("circleId", 0)
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.setAdapter(adapter)
        recycleview.setMiddleView(EmptyView(activity))
        getClassMumberTeacherList()

        // Header rows have a null `t` and are ignored. For a member row, `isCheck` is flipped and
        // `listAdd` follows it. For example, tapping user 7 twice adds 7 and then removes it. The
        // contains check keeps an id from being added twice.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            contactEntity = adapter.data[i] as SectionContactEntity
            if (contactEntity!!.t != null) {
                val userId = contactEntity!!.t.userId
                contactEntity!!.t.isCheck = !contactEntity!!.t.isCheck
                if (contactEntity!!.t.isCheck) {
                    if (!listAdd!!.contains(userId)) listAdd!!.add(userId)
                } else {
                    listAdd!!.removeAll { it == userId }
                }
                adapter.notifyItemChanged(i)
            }

        }
    }

    private fun getClassMumberTeacherList() {
        // Clearing first keeps a repeat load from duplicating rows.
        list.clear();
        // Page 1 with a size of 10000 asks for the whole roster in one page.
        var observable = ApiUtil.getApiService(activity).getClassTeacher(classId, 1, 10000)
        var http = HttpManager.getInstance()
        http.doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ContactsEntity>>() {
            override fun onNext(entity: ListEntity<ContactsEntity>) {
                // The teacher header is added even when no teachers come back.
                list.add(SectionContactEntity(true, "老师"))
                for (e in entity.list) {
                    list.add(SectionContactEntity(e))
                }
                // The student request starts only after the teachers have arrived, so the teacher
                // section always comes first in `list`.
                getClassMumberStudentList()

            }

        })
    }

    private fun getClassMumberStudentList() {

        var observable = ApiUtil.getApiService(activity).getClassStudent(classId, 1, 10000)
        var http = HttpManager.getInstance()
        http.doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ContactsEntity>>() {
            override fun onNext(entity: ListEntity<ContactsEntity>) {
                // The member header is added only when at least one student exists.
                if (entity.list != null && !entity.list.isEmpty()) {
                    list.add(SectionContactEntity(true, "成员"))
                    for (e in entity.list) {
                        list.add(SectionContactEntity(e))
                    }
                }
                // The list is handed over once, after both sections are built.
                recycleview!!.setData(list)
            }

        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {

            R.id.iv_back -> finish()
            R.id.tv_right_text -> {
                // When `check` is true, the next tap selects every member row and adds any missing
                // ids. The tap after that clears them all, so each tap alternates between the two.
                if (check) {
                    tv_right_text.text = "取消"
                    for (e in recycleview.data) {
                        if (e is SectionContactEntity) {
                            if (e.t != null) {
                                e.t.isCheck = true
                                if (!listAdd!!.contains(e.t.userId)) listAdd!!.add(e.t.userId)
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    check = false;
                } else {
                    // Every id is dropped, including those ticked one at a time.
                    listAdd!!.clear();
                    tv_right_text.text = "全选"
                    for (e in recycleview.data) {
                        if (e is SectionContactEntity) {
                            if (e.t != null) {
                                e.t.isCheck = false
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                    check = true;
                }

            }
            R.id.submit -> {
                addMember()
            }
        }
    }

    private fun addMember() {
        // With nothing selected, only a toast is shown and no request is sent.
        if (listAdd!!.size == 0) {
            Toast.makeText(this, "请选择邀请成员", Toast.LENGTH_SHORT).show()
        } else {
            val selectAddUserEntity = SelectAddUserEntity(listAdd!!, circleID!!)
            val apiService = ApiUtil.getApiService(this)
            val objectObservable = apiService.requestSelectMemberOk(selectAddUserEntity)
            val instance = HttpManager.getInstance()
            instance.doHttpRequest(this, objectObservable, object : HttpOnNextListener<String>() {
                override fun onNext(s: String) {
                    // The refresh event is posted only when MyUtils.getLsActivity reports
                    // SelectStudyCircleActivity for this activity.
                    if (MyUtils.getLsActivity(activity, SelectStudyCircleActivity::class.java)) {
                        EventBus.getDefault().post(RefrestStudyCircleFragmentEvent(javaClass, true))
                    }
                    finish()
                    AppManager.getAppManager().killActivity(SelectStudyCircleActivity::class.java)
                }
            })
        }
    }

    /**
     * Holds the row most recently tapped.
     */
    var contactEntity: SectionContactEntity? = null

    private var classId: Long? = null

    private var circleID: Long? = null

    val list = ArrayList<SectionContactEntity>();

    private val adapter = ClassContactAdapter()

    companion object {
        private val bundle = Bundle()

        // This is shared by every instance of this screen for as long as the process runs.
        var listAdd = ArrayList<Long>();

        fun open(context: Context, classID: Long, circleID: Long) {
            start(context, classID, circleID)
        }

        private fun start(context: Context, classID: Long, circleID: Long) {
            val intent = Intent(context, ClassListPageActivity::class.java)
            intent.putExtras(bundle)
            intent.putExtra("classId", classID)
            intent.putExtra("circleId", circleID)
            context.startActivity(intent)
        }
    }

    /**
     * True means the right-hand text currently offers select all.
     */
    private var check: Boolean = true
}
