/*
 * Shows a class's contacts as one sectioned list: a teacher section and, when the class has any, a
 * member section. Loading is a chain. getClassTeacher fetches teachers for the activity's classId,
 * builds a fresh pendingRows list starting with a header row, then calls getClassStudent.
 * getClassStudent appends the members, and only then copies the rows into list and hands that list
 * to the TRecyclerView. The click handler indexes the same list by adapter position, so its order
 * must match what the view shows. The fragment must sit in a TeacherClassDetailActivity, because
 * classId is read through that cast.
 */
package com.calvevan.reading.teacher.fragment.class_detail

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.TRecyclerView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherClassDetailActivity
import com.calvevan.reading.teacher.activity.TeacherUserInfoActivity
import com.calvevan.reading.teacher.adapter.ClassContactAdapter
import com.calvevan.reading.teacher.entity.ContactsEntity
import com.calvevan.reading.teacher.entity.SectionContactEntity
import com.calvevan.reading.teacher.event.RefreshTeacherClassEvent
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.util.Constant
import com.calvevan.reading.teacher.view.EmptyView
import org.jetbrains.anko.startActivity

class ClassContactFragment: BasicFragment(), PullRefreshLayout.OnRefreshListener {

    /**
     * Holds the rows currently shown. It is filled only at the end of getClassStudent and is
     * indexed by position in the click handler, so header rows take positions too.
     */
    val list= arrayListOf<SectionContactEntity>()

    /**
     * Holds the rows being built by the latest teacher load. Each teacher response replaces it
     * with a new list, so a student response still in flight keeps writing to the list it
     * captured.
     */
    private var pendingRows = arrayListOf<SectionContactEntity>()

    override fun getLayoutId(): Int {
        return R.layout.teacher_fragment_class_contact
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .setAdapter(ClassContactAdapter::class.java)
        getClassTeacher()
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .onRefreshListener=this
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .onItemTouchListener=object : OnItemClickListener(){
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Only contact rows open the user page; section headers are skipped
                    if (list[position].t != null) {
                        (activity as Activity).startActivity<TeacherUserInfoActivity>(Constant.USERID to list[position].t.userId,
                            "classId" to (activity as TeacherClassDetailActivity).classId)
                    }
                }
            }
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .setMiddleView(EmptyView(activity!!, positon = EmptyView.POSITION.TOP))
    }

    fun getClassTeacher(){
        // Each load rebuilds into its own list; the shown list is replaced only once both answer.
        val observable=ApiUtil.getApiService(activity!!)
            .getClassTeacher((activity!! as TeacherClassDetailActivity).classId,1,10000)
        HttpManager.getInstance().doHttpRequest(activity,observable,object :
            HttpOnNextListener<ListEntity<ContactsEntity>>() {
            override fun onNext(entity: ListEntity<ContactsEntity>) {
                // The teacher header is always added, even when the teacher list is empty, so this
                // section always shows at least its heading.
                val header = SectionContactEntity(true, "老师")
                pendingRows = arrayListOf()
                pendingRows.add(header)
                entity.list.forEach {
                    it.section=header
                    pendingRows.add(SectionContactEntity(it))
                }
                // Students are requested only after the teachers answer, so teacher rows always
                // come before member rows.
                getClassStudent()
            }
        })
    }

    private fun getClassStudent(){
        // The list is captured now. If another teacher load replaces pendingRows before this
        // request answers, these rows still go into the list built for this chain.
        val target = pendingRows
        val observable=ApiUtil.getApiService(activity!!)
            .getClassStudent((activity!! as TeacherClassDetailActivity).classId,1,10000)
        HttpManager.getInstance().doHttpRequest(activity,observable,object :
            HttpOnNextListener<ListEntity<ContactsEntity>>() {
            override fun onNext(entity: ListEntity<ContactsEntity>) {
                // Unlike the teacher section, the member header is left out when there are no
                // students. For example, 2 teachers and 0 students give 3 rows: one header and two
                // contacts.
                if (!entity.list.isNullOrEmpty()) {
                    val header = SectionContactEntity(true, "成员")
                    target.add(header)
                    entity.list.forEach {
                        it.section=header
                        target.add(SectionContactEntity(it))
                    }
                }

                // The list is cleared and refilled rather than reassigned, because list is a val
                // and is the same object the click handler reads.
                list.clear()
                list.addAll(target)
                requireView().findViewById<TRecyclerView<*>>(R.id.trv_list).setData(list)
            }
        })
    }

    override fun onRefresh() {
        getClassTeacher()
        // The event is tagged with this fragment's class.
        EventBusManager.getInstance().post(RefreshTeacherClassEvent(javaClass))
        // The refresh indicator is cleared right away, without waiting for the two requests to
        // answer.
        requireView().findViewById<TRecyclerView<*>>(R.id.trv_list)
            .isRefreshing = false
    }

}
