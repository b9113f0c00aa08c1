/*
 * Binds the feature-grid row of a multi-type list by giving each tile in the layout a click
 * listener. A tile either starts a native screen with an Intent, opens an H5 page in
 * WebPageActivity, or navigates through RouterUtil. The reading-data tile and the reading-task
 * tile first ask the server whether the user stored in SpUtil belongs to a class. They then branch
 * on that Boolean: with a class the user reaches the target page, and without one the user is sent
 * to UserNoClassActivity.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.jess.arms.integration.AppManager
import com.project.common.api.Api
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ICourseService
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.composition.util.CompositionWebRoute
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherCommonBookFilterActivity
import com.calvevan.reading.teacher.activity.TeacherReadingTaskActivity
import com.calvevan.reading.teacher.activity.UserNoClassActivity
import com.calvevan.reading.teacher.util.Constant
import com.calvevan.webframework.WebPageActivity

import io.reactivex.Observable

/**
 * Pairs view type Constant.TYPE_MODULE with teacher_layout_item_module so the multi-type adapter
 * knows which layout to inflate and which provider binds it.
 */
class ModuleItemProvider : BaseItemProvider<NewNormalMultipleEntity<Any>, BaseViewHolder>() {
    override fun viewType(): Int {
        return Constant.TYPE_MODULE
    }

    override fun layout(): Int {
        return R.layout.teacher_layout_item_module
    }

    /**
     * Runs on every bind. Because setOnClickListener replaces any earlier listener, rebinding a
     * recycled view does not stack handlers.
     */
    override fun convert(
        helper: BaseViewHolder,
        data: NewNormalMultipleEntity<Any>?,
        position: Int
    ) {

        //电子书库
        helper.itemView.findViewById<LinearLayout>(R.id.ll_e_book).setOnClickListener {
            // The Intent is built from AppManager's current Activity but started through the
            // provider's mContext.
            val intent = Intent(AppManager.getAppManager().currentActivity, TeacherCommonBookFilterActivity::class.java)
            intent.putExtra(Constant.PAGE_TYPE, TeacherCommonBookFilterActivity.TYPE_E_BOOK)
            mContext.startActivity(intent)
        }

        //测评书库
        helper.itemView.findViewById<LinearLayout>(R.id.ll_test_book).setOnClickListener {
            val intent = Intent(AppManager.getAppManager().currentActivity, TeacherCommonBookFilterActivity::class.java)
            // The PAGE_TYPE extra is the only thing that separates this tile from the e-book tile:
            // both open TeacherCommonBookFilterActivity.
            intent.putExtra(Constant.PAGE_TYPE, TeacherCommonBookFilterActivity.TYPE_TEST_BOOK)
            mContext.startActivity(intent)
        }

        //导读课
        helper.itemView.findViewById<LinearLayout>(R.id.ll_reading_guide_video).setOnClickListener {
            // The page path is appended to Api.H5_DOMAIN, so the host follows whatever environment
            // that constant points to.
            WebPageActivity.openWebPage(mContext, Api.H5_DOMAIN + "/new-qd-reading/index.html#/course?appenter=1")
        }

        //全国阅读活动
        helper.itemView.findViewById<LinearLayout>(R.id.ll_reading_activity).setOnClickListener {
            WebPageActivity.openWebPage(mContext, WebRoute.TEACHER_ACTIVITY_HOT)
        }

        //阅读配音
        helper.itemView.findViewById<LinearLayout>(R.id.ll_reading_aloud).setOnClickListener {
            // Navigation uses a string path, so the compiler cannot catch a typo here.
            RouterUtil.navigation("/readaloud/ReadAloudActivity")
        }

        //课程
        helper.itemView.findViewById<LinearLayout>(R.id.ll_course).setOnClickListener {
            // The safe call means a tap does nothing when RouterUtil provides no ICourseService.
            RouterUtil.provide(ICourseService::class.java)?.startActivity(mContext)
        }


        //阅读数据
        helper.itemView.findViewById<LinearLayout>(R.id.layout_read_data).setOnClickListener {
            // The report page opens only after the server confirms class membership; see
            // checkUserHasClass.
            checkUserHasClass(mContext)
        }
        //ai作文
        helper.itemView.findViewById<LinearLayout>(R.id.layout_ai_composition).setOnClickListener {
            WebPageActivity.openWebPage(mContext, CompositionWebRoute.COMPOSITION_CORRECT_RECORD)
        }
        // 互动课堂
        helper.itemView.findViewById<LinearLayout>(R.id.layout_interactive_class).setOnClickListener {
            WebPageActivity.openWebPage(mContext, Api.H5_DOMAIN + "/new-york/#/course?auditionFlag=2")
        }
        // 阅读任务
        helper.itemView.findViewById<LinearLayout>(R.id.ll_reading_task).setOnClickListener {
            // Runs the same class check as checkUserHasClass but with a different target:
            // TeacherReadingTaskActivity on true, and no toast on false.
            HttpManager.getInstance().doHttpRequest(
                mContext,
                ApiUtil.getApiService(mContext).isUserHasClass(SpUtil.getUserId()),
                object : HttpOnNextListener<Boolean>() {
                    override fun onNext(t: Boolean) {
                        if (t) {
                            mContext.startActivity(
                                Intent(
                                    AppManager.getAppManager().currentActivity,
                                    TeacherReadingTaskActivity::class.java
                                )
                            )
                        } else {
                            // This branch starts the no-class screen with an explicit Intent on
                            // mContext, while checkUserHasClass goes through
                            // UserNoClassActivity.open.
                            mContext.startActivity(Intent(mContext, UserNoClassActivity::class.java))
                        }

                    }
                })
        }
    }

    /**
     * The observable emits ResultEntity<Boolean> but the listener receives a plain Boolean, so
     * HttpManager unwraps the result before onNext. True opens the reading-reports H5 page, and
     * false shows a toast and then opens the no-class screen.
     */
    private fun checkUserHasClass(context: Context) {
        var observable: Observable<ResultEntity<Boolean>> =
            ApiUtil.getApiService(context).isUserHasClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(context, observable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(data: Boolean) {
                if (data) {
                    WebPageActivity.openWebPage(
                        context,
                        Api.H5_DOMAIN + "/new-qd-reading/index.html#/reading-reports"
                    )
                } else {
                    // Only this path shows a toast. The reading-task tile goes straight to the
                    // no-class screen.
                    ToastUtil.show(context, "没有班级")
                    UserNoClassActivity.open(context)
                }
            }

        })
    }

}
