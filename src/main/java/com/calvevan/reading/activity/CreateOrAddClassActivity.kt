/*
 * Serves as the landing page for a logged-in user who has no class yet, letting them join one or,
 * as a teacher, create one. The role id from the intent selects the teacher or student prompt. A
 * paged TRecyclerView lists the user's pending join applications, fetched with status 0. A
 * pull-to-refresh first refetches the user: if the user now belongs to a class it routes to the
 * main page for their role, otherwise it reloads the list. A RefreshClassListEvent from the event
 * bus also reloads the list from the start. The page can forward a scanned class code to the
 * search page and offers login, phone and online support actions.
 */
package com.calvevan.reading.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.design.widget.BottomSheetDialog
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.UserEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.listener.LogoutListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.activity.CustomerServiceActivity
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.reading.R
import com.calvevan.reading.adapter.ClassAdapter
import com.calvevan.reading.event.RefreshClassListEvent
import com.calvevan.reading.utils.Constant

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.append
import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/app/createCreateAddClass")
open class CreateOrAddClassActivity : BasicActivity(), IEventBus, PullRefreshLayout.OnRefreshListener, LogoutListener {


    override fun onLogout() {
        AppUtil.appLogout()
    }

    override fun setupView() {
        findViewById<TextView>(R.id.tv_bar_title).text = "加入班级"
        findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_text).text = "退出登录"
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        // The role id defaults to -1 when the extra is absent, and any value other than 1 or 2
        // skips both config methods, so the prompt text and the add-class button stay as the
        // layout defines them.
        var userRoleId = intent.getIntExtra(Constant.USER_ROLE_ID, -1)
        val from = intent.extras?.getInt("from")
        val bookId = intent.extras?.getString("bookId")
        val classCodel = intent.extras?.getString("classCode")
        // This runs before the rest of the setup, so the search page opens on top while this page
        // still finishes building underneath and is there when the user comes back.
        scanQrcode(from, bookId, classCodel)
        if (userRoleId == 2) {
            initTeacherCinfig()
        } else if (userRoleId == 1) {
            initStuentConfig()
        }
        findViewById<TRecyclerView<ClassEntity>>(R.id.trv_list).setAdapter(ClassAdapter::class.java)
        findViewById<TRecyclerView<ClassEntity>>(R.id.trv_list).setOnRefreshListener(this)
        // Every row shows the same pending-review notice whatever its position, since each listed
        // entry is an application still waiting for the teacher. The single button only dismisses
        // the dialog.
        findViewById<TRecyclerView<ClassEntity>>(R.id.trv_list).quickAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                DialogUtil.showAlertDialog(this@CreateOrAddClassActivity, "", "您的入班申请已提交，教师正在审核中，请耐心等候～",
                        "知道了", "", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                    }
                }, null)
            }
        }
        initApplyAddClassDataList()
        bindViewClickListener(findViewById<TextView>(R.id.tv_right_text), findViewById<LinearLayout>(R.id.btn_add_class),
                findViewById<TextView>(R.id.tv_call_phone), findViewById<TextView>(R.id.tv_online_serve))
    }

    private fun scanQrcode(from: Int?, bookId: String?, classCodel: String?) {
        // Forwards only when from is 3 and the class code is non-empty. For example, from 3 with
        // an empty code, or any other from value with a code, opens nothing.
        if (from != null && from == 3 && !TextUtils.isEmpty(classCodel)) {
            AnkoInternals.internalStartActivity(this, UserSearchClassAcitvity::class.java, arrayOf(
                    Pair("classCode", classCodel)))
        }
    }

    /**
     * Students can only join: the create/join button is hidden, and the prompt row opens the class
     * search directly.
     */
    private fun initStuentConfig() {
        findViewById<LinearLayout>(R.id.btn_add_class).visibility = View.GONE
        findViewById<TextView>(R.id.tv_add_create_class).text = SpannableStringBuilder().apply {
            append("请")
            append("加入", ForegroundColorSpan(Color.parseColor("#a42dd4")))
            append("班级")
        }
        findViewById<LinearLayout>(R.id.ll_create_class_click_span).setOnClickListener {
            AnkoInternals.internalStartActivity(activity, UserSearchClassAcitvity::class.java, arrayOf())
        }
    }

    /**
     * For teachers the prompt row opens the same bottom sheet as btn_add_class, offering both
     * create and join.
     */
    private fun initTeacherCinfig() {
        findViewById<LinearLayout>(R.id.btn_add_class).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_add_create_class).text = SpannableStringBuilder().apply {
            append("请")
            append("加入或者创建", ForegroundColorSpan(Color.parseColor("#a42dd4")))
            append("班级")
        }
        findViewById<LinearLayout>(R.id.ll_create_class_click_span).setOnClickListener {
            initCreateClassDialog()
        }
    }


    /**
     * A new bottom sheet is built on each call. Each option starts its page and then dismisses the
     * sheet, so the sheet is not left open underneath.
     */
    private fun initCreateClassDialog() {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.teacher_dialog_add_create_class)
        val design_bottom_sheet = dialog.window.findViewById<View>(R.id.design_bottom_sheet)
        // Clearing the background of the support library's sheet container lets the dialog
        // layout's own background show.
        design_bottom_sheet.setBackgroundResource(android.R.color.transparent)
        dialog.show()

        val ivCloseDialog = dialog.findViewById<ImageView>(R.id.iv_close_dialog)
        val llCreateClass = dialog.findViewById<LinearLayout>(R.id.ll_create_class)
        val llAddClass = dialog.findViewById<LinearLayout>(R.id.ll_add_class)
        ivCloseDialog?.setOnClickListener {
            dialog.dismiss()
        }
        llCreateClass?.setOnClickListener {
            AnkoInternals.internalStartActivity(activity, CreateClassActivity::class.java, arrayOf())
            dialog.dismiss()
        }
        llAddClass?.setOnClickListener {
            AnkoInternals.internalStartActivity(activity, UserSearchClassAcitvity::class.java, arrayOf())
            dialog.dismiss()
        }
    }


    /**
     * loadType is 0 for the initial load and for event reloads, and 1 when called from onRefresh.
     * The map holds userId and status 0, and putPageNumber adds the paging entries to it before
     * the request is built from it.
     */
    private fun initApplyAddClassDataList(loadType: Int = 0) {
        var linkHashMap: LinkedHashMap<String, Any> = LinkedHashMap()
        linkHashMap["userId"] = SpUtil.getUserId()
        linkHashMap["status"] = 0
        findViewById<TRecyclerView<ClassEntity>>(R.id.trv_list).putPageNumber(loadType, linkHashMap)
        ApiUtil.getApiService(activity).getApplyClassList(linkHashMap).apply {
            HttpManager.getInstance().doHttpRequest(activity, this,
                    object : HttpOnNextListener<ListEntity<ClassEntity>>() {

                        override fun onNext(t: ListEntity<ClassEntity>?) {
                            // A null response counts as an empty list, so the empty view is
                            // visible exactly when there is no item to show.
                            val list: List<ClassEntity> = t?.list ?: emptyList()
                            findViewById<LinearLayout>(R.id.ll_empty_view).visibility =
                                    if (list.isNotEmpty()) View.GONE else View.VISIBLE
                            val trvList = findViewById<TRecyclerView<ClassEntity>>(R.id.trv_list)
                            // With page info, the list, the page and the loadType go to the
                            // recycler together. Without it, the else branch clears the list.
                            if (t != null && t.page != null) {
                                trvList.onResponse(t.page, list as List<Nothing>, loadType)
                            } else {
                                // No page to hand over: stop the spinner and show the empty view.
                                trvList.setRefreshing(false)
                                trvList.setData(null)
                            }
                        }

                    })
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_add_class -> initCreateClassDialog()
            R.id.tv_right_text -> {
                // This opens the login page and finishes this one without calling
                // AppUtil.appLogout; onLogout is a separate path.
                AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
                finish()
            }
            R.id.tv_call_phone -> {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call
                // itself.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000")))
            }
            R.id.tv_online_serve -> CustomerServiceActivity.open(activity)
        }
    }

    /**
     * A refresh re-checks membership before reloading. For example, a classDtoList holding one
     * class with productType 0 and a first role id of 2 routes to the teacher main page. A list
     * with only other product types, or a null user or class list, reloads the applications with
     * loadType 1.
     */
    override fun onRefresh() {
        HttpManager.getInstance().doHttpRequest(this,
                ApiUtil.getApiService(this).getUserDetail(SpUtil.getUserId()), object : HttpOnNextListener<UserEntity>() {

                    override fun onNext(userEntity: UserEntity?) {
                        // A user already in a class goes to the main page of its role
                        if (userEntity != null && userEntity.classDtoList != null) {
                            val filter = userEntity.classDtoList.filter {
                                it.productType == 0
                            }
                            if (filter.isNotEmpty()) {
                                // Only the first role decides the route, and a role id other than
                                // 1 or 2 navigates nowhere and does not reload the list.
                                var userRole = userEntity.roleList[0]
                                when (userRole.id) {
                                    1 -> RouterUtil.navigation("/student/StudentMainActivity")
                                    2 -> RouterUtil.navigation("/teacher/TeacherMainActivity")
                                }

                            } else {
                                initApplyAddClassDataList(1)
                            }
                        } else {
                            initApplyAddClassDataList(1)
                        }
                    }

                })
    }

    /**
     * Delivery is on the main thread because the reload updates views. A matching event reloads
     * with loadType 0, and every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is RefreshClassListEvent) {
            initApplyAddClassDataList()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_or_add_class
    }
}
