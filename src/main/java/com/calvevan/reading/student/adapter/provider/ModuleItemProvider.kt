/*
 * Binds the module grid row. Each tile gets a click listener that starts a screen, opens a web
 * page or follows a router path, and the bound entity and position are not used. Two tiles,
 * reading data and read task, first ask the server through isUserHasClass and HttpManager whether
 * the current user belongs to a class, then branch on the Boolean result. Because convert runs on
 * each bind, the listeners are set again each time and replace the earlier ones.
 */
package com.calvevan.reading.student.adapter.provider

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.api.Api
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.composition.activity.CapacityCorrectActivity
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentFindGoodBookActivity
import com.calvevan.reading.student.activity.StudentReadTaskActivity
import com.calvevan.reading.student.activity.UserNoClassActivity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.utils.StudentWebRoute
import com.calvevan.webframework.WebPageActivity

class ModuleItemProvider : BaseItemProvider<NewNormalMultipleEntity<*>, BaseViewHolder>() {
    override fun viewType(): Int {
        return Constant.TYPE_MODULE
    }

    override fun layout(): Int {
        return R.layout.student_layout_item_module
    }

    override fun convert(helper: BaseViewHolder, data: NewNormalMultipleEntity<*>, position: Int) {
        helper.itemView.findViewById<LinearLayout>(R.id.layout_ebook).setOnClickListener { StudentFindGoodBookActivity.startActivity(mContext, 2) }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_test_book).setOnClickListener { StudentFindGoodBookActivity.startActivity(mContext, 1) }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_guide_video).setOnClickListener { WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_YPBF + "?appenter=1") }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_read_activity).setOnClickListener { WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ACTIVITY_HOT) }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_read_aloud).setOnClickListener {
            RouterUtil.navigation("/readaloud/ReadAloudActivity")
        }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_read_data).setOnClickListener {
            checkUserHasClass(mContext)
        }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_ai_composition).setOnClickListener { CapacityCorrectActivity.open(mContext) }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_interactive_class).setOnClickListener {
            // The URL is built by appending a fixed hash route and query to Api.H5_DOMAIN.
            WebPageActivity.openWebPage(mContext, Api.H5_DOMAIN + "/new-york/#/course?auditionFlag=2")
        }
        helper.itemView.findViewById<LinearLayout>(R.id.layout_read_task).setOnClickListener {
            // This is the same class-membership request as checkUserHasClass, written inline. Here
            // a true result opens the read-task screen, and false starts UserNoClassActivity
            // through an explicit Intent without a toast.
            val mObservable = ApiUtil.getApiService(mContext)
                    .isUserHasClass(SpUtil.getUserId())
            HttpManager.getInstance().doHttpRequest(mContext, mObservable, object : HttpOnNextListener<Boolean>() {
                override fun onNext(t: Boolean) {
                    if (t)
                        StudentReadTaskActivity.startActivity(mContext)
                    else
                        mContext.startActivity(Intent(mContext, UserNoClassActivity::class.java))
                }
            })
        }
    }

    /**
     * Runs the class-membership check for the reading-data tile: the user id comes from SpUtil,
     * the request goes through HttpManager, and only onNext is handled here. True opens the
     * reading-reports web route; false shows a toast and opens the no-class screen. The API
     * service is obtained with mContext, while the request and toast use the context argument; the
     * only caller passes mContext, so both are the same object.
     */
    private fun checkUserHasClass(context: Context) {
        val mObservable = ApiUtil.getApiService(mContext)
                .isUserHasClass(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(context, mObservable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(entity: Boolean) {
                if (entity) {
                    WebPageActivity.openWebPage(mContext, StudentWebRoute.STUDENT_ROUTE_READING_REPORTS)
                } else {
                    ToastUtil.show(context, "没有班级")
                    UserNoClassActivity.open(context)
                }
            }
        })
    }
}
