/*
 * Shows a class's contacts as a sectioned list, with a teacher section followed by a student
 * section, each under its own header row. A load fetches the teachers first and only fetches the
 * students from the teachers' callback. Both results go into a shared pendingRows buffer, which is
 * copied into list and handed to the view in one step once the students arrive. The loadId counter
 * ties each callback to the load that started it, so responses from a superseded load are dropped.
 * Pull-to-refresh restarts the chain and announces a class refresh on the event bus, and
 * RefreshEnableEvent switches refreshing on or off.
 */
package com.calvevan.reading.student.fragment

import android.os.Bundle
import android.view.View

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentUserInfoActivity
import com.calvevan.reading.student.adapter.ClassContactsAdapter
import com.calvevan.reading.student.entity.ContactsEntity
import com.calvevan.reading.student.entity.SectionContactsEntity
import com.calvevan.reading.student.event.RefreshEnableEvent
import com.calvevan.reading.student.event.RefreshStudentClassEvent
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.EmptyView

import kotlinx.android.synthetic.main.student_fragment_class_contacts.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学生空间 班级通讯录
 */
class StudentClassContactsFragment : BasicFragment(), PullRefreshLayout.OnRefreshListener,
        IEventBus {
    /**
     * Read from the arguments in initData, and zero until then.
     */
    var classId: Long = 0
    /**
     * Holds the rows currently shown; the item-click listener indexes into it, so it must stay in
     * step with what was last passed to setData.
     */
    val list = ArrayList<SectionContactsEntity>()
    /**
     * Generation counter that each getClassTeacher call increments, and callbacks compare their
     * captured copy against it. For example, two quick refreshes raise it to 2, so a late teacher
     * response captured with id 1 is ignored.
     */
    private var loadId = 0
    /**
     * Collects the rows of the load in progress; only the student callback publishes them to list.
     */
    private var pendingRows = ArrayList<SectionContactsEntity>()

    override fun getLayoutId(): Int {
        return R.layout.student_fragment_class_contacts
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Requires arguments set up as newInstance does, otherwise the !! throws.
        classId = arguments!!.getLong(Constant.CLASSID)

        recyclerView.setAdapter(ClassContactsAdapter::class.java)
        recyclerView.setMiddleView(EmptyView(activity))
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    itemView: View?,
                    position: Int
            ) {
                // Position indexes list, which holds the same rows given to setData. Rows whose t
                // is null open nothing.
                val entity = list[position].t
                if (entity != null) {
                    StudentUserInfoActivity.startActivity(
                            this@StudentClassContactsFragment.activity,
                            entity.userId
                    )
                }
            }
        })
        getClassTeacher()
    }

    private fun getClassTeacher() {
        // A fresh buffer per load so a refresh rebuilds both sections instead of appending duplicates.
        val id = ++loadId
        pendingRows = ArrayList()

        val classTeacher = ApiUtil.getApiService(activity)
                .getClassTeacher(classId, 1, 10000)
        HttpManager.getInstance().doHttpRequest(
                activity,
                classTeacher,
                object : HttpOnNextListener<ListEntity<ContactsEntity>>() {
                    override fun onNext(entity: ListEntity<ContactsEntity>) {
                        // This is a stale response from an older load, so it returns before
                        // touching pendingRows, which now belongs to the newer load.
                        if (id != loadId) return
                        // With no teachers, no teacher header is added, and only the student
                        // section can appear.
                        if (entity.list != null && !entity.list.isEmpty()) {
                            val teacherEntity =
                                    SectionContactsEntity(true, "老师")
                            pendingRows.add(teacherEntity)
                            for (contact in entity.list) {
                                // Each contact points back to the header row of its section.
                                contact.section = teacherEntity
                                pendingRows.add(SectionContactsEntity(contact))
                            }
                        }
                        // Students are requested only here, after the teacher rows are in place,
                        // which keeps teachers ahead of students in the buffer and means no
                        // student request is made unless this callback runs.
                        getClassStudent()
                    }
                }
        )
    }

    private fun getClassStudent() {
        // Only called from a teacher callback that passed the loadId check, so this equals the
        // current load's id.
        val id = loadId
        val classStudent = ApiUtil.getApiService(activity)
                .getClassStudent(classId, 1, 10000)
        HttpManager.getInstance().doHttpRequest(
                activity,
                classStudent,
                object : HttpOnNextListener<ListEntity<ContactsEntity>>() {
                    override fun onNext(entity: ListEntity<ContactsEntity>) {
                        if (id != loadId) return
                        if (entity.list != null && !entity.list.isEmpty()) {
                            val studentEntity =
                                    SectionContactsEntity(true, "学生")
                            pendingRows.add(studentEntity)
                            for (contact in entity.list) {
                                contact.section = studentEntity
                                pendingRows.add(SectionContactsEntity(contact))
                            }
                        }
                        // For example, 2 teachers and 3 students give 7 rows: a header, 2
                        // teachers, a header, 3 students. Clearing and refilling keeps the same
                        // list instance that the click listener reads.
                        list.clear()
                        list.addAll(pendingRows)
                        recyclerView.setData(list)
                    }
                }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is RefreshEnableEvent) {
            recyclerView.setRefreshEnable(baseEvent.enable)
        }
    }

    override fun onRefresh() {
        // The spinner is stopped right away below, not when the requests finish.
        getClassTeacher()
        @Suppress("UNCHECKED_CAST")
        EventBusManager.getInstance().post(RefreshStudentClassEvent(javaClass as Class<Any>))
        recyclerView.setRefreshing(false)
    }

    companion object {
        /**
         * Stores classId under Constant.CLASSID, the key that initData reads back.
         */
        fun newInstance(classId: Long): StudentClassContactsFragment {
            val fragment = StudentClassContactsFragment()
            val bundle = Bundle()
            bundle.putLong(Constant.CLASSID, classId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
