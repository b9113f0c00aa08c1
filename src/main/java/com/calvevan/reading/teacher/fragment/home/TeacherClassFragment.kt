/*
 * Shows the teacher's class list. Setup first fetches the user detail and loads the list only when
 * the user has a productType 0 class; otherwise it saves the user, closes the activity and routes
 * to the add-class page. Loading chains two requests: pending applications (status 0) first, then
 * joined classes marked status 5 and filtered to productType 0, both collected in one shared list.
 * A generation counter drops responses from an older load when a refresh or an event restarts the
 * chain. Pull-to-refresh and the handled events all re-enter through getUserInfo.
 */
package com.calvevan.reading.teacher.fragment.home

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.gyf.immersionbar.ImmersionBar
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.UserEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherClassDetailActivity
import com.calvevan.reading.teacher.activity.TeacherCreateClassActivity
import com.calvevan.reading.teacher.activity.TeacherSearchClassActivity
import com.calvevan.reading.teacher.adapter.TeacherClassAdapter
import com.calvevan.reading.teacher.event.RefreshTeacherClassEvent
import com.calvevan.webframework.event.WebFrameEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.append
import org.jetbrains.anko.startActivity

class TeacherClassFragment : BasicFragment(),
        PullRefreshLayout.OnRefreshListener, IEventBus {

    override fun getLayoutId(): Int = R.layout.teacher_fragment_class

    /**
     * Holds application entries followed by joined productType 0 classes. It is cleared at the
     * start of each load and passed to the recycler view, so both chained callbacks write to the
     * same instance.
     */
    private var classDataList: MutableList<ClassEntity> = mutableListOf()

    /**
     * Raised by each initClassDataList call, and each callback compares it with its captured
     * value. Example: a refresh during load 1 raises it to 2, so a late response from load 1
     * returns without touching the list or the view.
     */
    private var loadGeneration = 0

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, rootView)

        // All three views reach onBindViewClick, which sends each of them to the same add-class
        // route.
        bindViewClickListener(
            view!!.findViewById<LinearLayout>(R.id.btn_add_class),
            view!!.findViewById<TextView>(R.id.tv_add_create_class),
            view!!.findViewById<TextView>(R.id.tv_no_class_info)
        )

        view!!.findViewById<TextView>(R.id.tv_teacher_title).text = "我的班级"

        view!!.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).setAdapter(TeacherClassAdapter::class.java)
        view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).setOnRefreshListener(this)
        view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).quickAdapter.setOnItemClickListener { adapter, _, position ->

            val classEntity = adapter.data[position] as ClassEntity
            // Only joined classes (status 5) open the detail page
            if (classEntity.status == 5) {
                (activity as Activity).startActivity<TeacherClassDetailActivity>(
                    "classEntity" to classEntity
                )
            }
        }

        // When isOtherLogin is set the button is hidden, and onBindViewClick returns early, so the
        // two text views also do nothing in that mode.
        view!!.findViewById<LinearLayout>(R.id.btn_add_class).visibility =
                if (!AppConfig.isOtherLogin) View.VISIBLE else View.GONE

        getUserInfo()
        initEmptyView()
    }

    private fun initEmptyView() {
        val tvLabel = view!!.findViewById<TextView>(R.id.tv_add_create_class)
        val span = SpannableStringBuilder()
        span.append("请")
        // Only the middle phrase gets the colour span; the text before and after keeps the
        // TextView's own colour.
        span.append("加入或者创建", ForegroundColorSpan(Color.parseColor("#a42dd4")))
        span.append("班级")
        tvLabel.text = span
    }

    private fun initCreateClassDialog() {
        val mDialog = BottomSheetDialog(activity)
        mDialog.setContentView(R.layout.teacher_dialog_add_create_class)
        // Clears the bottom sheet container's background so the inflated layout's own background
        // is what shows.
        mDialog.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        mDialog.show()

        // The views are looked up after setContentView, and the listeners use safe calls, so a
        // view missing from the layout is skipped.
        val ivCloseDialog = mDialog.findViewById<ImageView>(R.id.iv_close_dialog)
        val llCreateClass = mDialog.findViewById<LinearLayout>(R.id.ll_create_class)
        val llAddClass = mDialog.findViewById<LinearLayout>(R.id.ll_add_class)

        ivCloseDialog?.setOnClickListener {
            mDialog.dismiss()
        }

        llCreateClass?.setOnClickListener {
            (activity as Activity).startActivity<TeacherCreateClassActivity>()
            mDialog.dismiss()
        }

        llAddClass?.setOnClickListener {
            (activity as Activity).startActivity<TeacherSearchClassActivity>()
            mDialog.dismiss()
        }
    }

    private fun getUserInfo() {
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).getUserDetail(SpUtil.getUserId()), object : HttpOnNextListener<UserEntity?>() {

            override fun onNext(t: UserEntity?) {
                // A null user, a null classDtoList or a list with no productType 0 entry all take
                // the else branch. Example: classes with productType 1 only lead to the add-class
                // route.
                if (t?.classDtoList?.any { it.productType == 0 } == true ) {
                    initClassDataList()
                } else {
                    SpUtil.setUser(t)
                    // The bundle marks a teacher role (2) and the "noClass" start tag, unlike the
                    // "hasClass" tag sent from onBindViewClick.
                    activity.finish()
                    val bundle = Bundle()
                    bundle.putInt("userRoleId", 2)
                    bundle.putString("startTag", "noClass")
                    RouterUtil.navigation(activity, "/app/addClass", bundle)
                }
            }
        })
    }

    private fun initClassDataList() {
        // The list is emptied before the request, so it stays empty until the first response
        // arrives.
        classDataList.clear()
        val generation = ++loadGeneration
        val map = mutableMapOf<String, Any>()
        map["userId"] = SpUtil.getUserId()
        map["status"] = 0
        HttpManager.getInstance().doHttpRequest(
            activity,
            ApiUtil.getApiService(activity).getApplyClassList(map),
            object : HttpOnNextListener<ListEntity<ClassEntity>>() {

                override fun onNext(t: ListEntity<ClassEntity>?) {
                    if (generation != loadGeneration) return
                    // Shows the application entries at once; the joined-class request starts only
                    // after this, so joined classes always come after them in the list.
                    classDataList.addAll(t!!.list)
                    view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).setData(classDataList)
                    view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).notifyDataSetChanged()
                    // Uses the teacher module's ApiUtil rather than the common one imported above.
                    HttpManager.getInstance().doHttpRequest(activity, com.calvevan.reading.teacher.util.ApiUtil.getApiService(activity).getClassList(SpUtil.getUserId()), object : HttpOnNextListener<List<ClassEntity>>() {
                        override fun onNext(t: List<ClassEntity>?) {
                            if (generation != loadGeneration) return

                            // Status 5 is what the item click listener checks, so only these
                            // joined classes open the detail page; it is set on every returned
                            // class before filtering.
                            t?.forEach { it.status = 5 }

                            // The empty view shows only when the apply list is empty and this
                            // response holds no productType 0 class.
                            view!!.findViewById<LinearLayout>(R.id.ll_empty_view).visibility = if (classDataList.size == 0 && t.orEmpty().none { it.productType == 0 }) View.VISIBLE else View.GONE
                            // Example: two application entries plus joined classes A (productType
                            // 0) and B (productType 1) give a three-item list, with A last.
                            t?.filter { it.productType == 0 }?.forEach {
                                classDataList.add(it)
                            }
                            view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).setData(classDataList)
                            view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).notifyDataSetChanged()
                        }

                    })
                }
            }
        )
    }

    override fun onRefresh() {
        // The refresh indicator is stopped right away, not when the new data arrives.
        view!!.findViewById<TRecyclerView<*>>(R.id.trv_list).setRefreshing(false)
        getUserInfo()
    }

    /**
     * With ASYNC the handler runs off the posting thread, and getUserInfo is started from there.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent == null) return
        if (baseEvent is WebFrameEvent) {
            val entity = baseEvent.entity
            if (entity.event == "updateClassInfo") {
                getUserInfo()
            }
        } else {
            // The sender-name check runs first, so any event from a sender whose name contains
            // AddClassActivity refreshes whatever its type; a RefreshTeacherClassEvent refreshes
            // too.
            val from = baseEvent.getmFrom()
            if (from.name.contains("AddClassActivity")) {
                getUserInfo()
            } else if (baseEvent is RefreshTeacherClassEvent) {
                getUserInfo()
            }
        }
    }

    /**
     * A bundle is created on every click but is used only for the three add-class views.
     */
    override fun onBindViewClick(view: View) {
        val bundle = Bundle()
        when (view.id) {
            R.id.tv_add_create_class, R.id.btn_add_class, R.id.tv_no_class_info -> {
                if (AppConfig.isOtherLogin) return
                bundle.putString("startTag", "hasClass")
                RouterUtil.navigation(activity, "/app/addClass", bundle)
            }
        }
    }
}
