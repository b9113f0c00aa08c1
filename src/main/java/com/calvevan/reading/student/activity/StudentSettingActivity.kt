/*
 * Settings screen for the signed-in student. Setup binds the row clicks, starts a background read
 * of the image cache size, and fills the name and masked phone number from the user saved through
 * SpUtil. When AppConfig.isOtherLogin is set, the password and phone rows are hidden, and their
 * click cases check the flag again. Clicks open other screens or log out. Cache clearing first
 * asks for confirmation, then clears on a background task and resets the shown size. A
 * BindPhoneSuccessEvent arriving on the main thread re-reads the saved user and refreshes the
 * masked number.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.activity.UserInfoPwdModifyActivity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ICourseService
import com.calvevan.common.res.router.service.IWebFrameService
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideCacheUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.lib.reading.mvp.activity.AboutUsActivity
import com.calvevan.reading.student.R
import com.calvevan.reading.student.event.BindPhoneSuccessEvent
import kotlinx.android.synthetic.main.student_activity_mine_setting.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentSettingActivity : BasicActivity(), IEventBus {


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, StudentSettingActivity::class.java))
        }
    }


    override fun getLayoutId(): Int = R.layout.student_activity_mine_setting

    override fun setupView() {
        // The views listed here are the same ones whose ids are handled in onBindViewClick, so a
        // new row needs adding in both places.
        bindViewClickListener(btn_logout, layout_about_as, layout_change_pwd, layout_clear_cache, layout_bind_phone, layout_userinfo_pwd, layout_switch_platform, layout_zhanghuzhuxiao)


        // The size text is filled later by the background task, not before setupView returns.
        showCacheSize()

        val user = SpUtil.getUser()
        user?.apply {
            tv_user_name.text = user.name
            // A number that is empty or only whitespace counts as not bound, so the bind prompt is
            // shown instead of a masked number.
            if (TextUtils.isEmpty(mobilePhone) || mobilePhone.trim().isEmpty()) {
                //未绑定手机
                tv_telnum.text = "绑定手机号，快捷登录"
            } else {
                tv_telnum.text = getSecretTelNum(user.mobilePhone)
            }
        }
        // Hiding the rows is not the only guard, because onBindViewClick returns early on the same
        // flag.
        val gone = AppConfig.isOtherLogin
        layout_change_pwd.visibility = if (gone) View.GONE else View.VISIBLE
        layout_bind_phone.visibility = if (gone) View.GONE else View.VISIBLE
        // The platform switch row appears only in debug builds as judged by AppUtil.isDebug.
        layout_switch_platform.visibility = if (AppUtil.isDebug(activity)) View.VISIBLE else View.GONE
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_logout -> {
                // The course service logout runs before the app-wide logout, and it is skipped
                // when no ICourseService is provided.
                RouterUtil.provide(ICourseService::class.java)?.logout()
                //退出登录
                AppUtil.appLogout()
            }
            R.id.layout_about_as -> {
                //关于我们
                AboutUsActivity.Companion.open(activity)
            }
            R.id.layout_change_pwd -> {
                //修改密码
                if (AppConfig.isOtherLogin) return
                StudentChangePwdActivity.startActivity(activity)
            }
            R.id.layout_clear_cache -> {
                //清除缓存
                clearCache()
            }
            R.id.layout_bind_phone -> {
                if (AppConfig.isOtherLogin) return
                //绑定手机号
                val user = SpUtil.getUser()
                // This uses the same blank test as setupView to choose between binding a first
                // number and changing an existing one.
                if (TextUtils.isEmpty(user.mobilePhone) || user.mobilePhone.trim().isEmpty()) {
                    //手机跳转绑定手机页面
                    StudentBindPhoneActivity.startActivity(activity)
                } else {
                    //更换手机
                    StudentChangePhoneActivity.startActivity(activity)
                }
            }
            R.id.layout_userinfo_pwd -> {
                UserInfoPwdModifyActivity.startActivity(activity)
            }
            R.id.layout_switch_platform -> {
                RouterUtil.provide(IWebFrameService::class.java)?.openDebugPage()
            }
            R.id.layout_zhanghuzhuxiao -> {
                RouterUtil.navigation("/user/zhanghuzhuxiao")
            }
        }

    }

    /**
     * 显示系统缓存
     */
    private fun showCacheSize() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String? {
                // This runs off the main thread, and its string is placed into tv_cache_size by
                // onFinish. On error the label keeps its previous text.
                return GlideCacheUtil.getCacheSize(activity)
            }

            override fun onFinish(result: String) {
                tv_cache_size.text = result
            }

            override fun onError(e: Throwable?) {

            }

        })
    }

    /**
     * 清理缓存
     */
    private fun clearCache() {
        // Clearing runs only from the confirm listener, and null is passed as the second listener.
        DialogUtil.showAlertDialog(activity, "", "是否清除缓存？", "确定", "取消", DialogInterface.OnClickListener { p0, p1 ->
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun doInBackground(): String? {
                    GlideCacheUtil.clearImageDiskCache(activity)
                    // The empty string only satisfies the String result type, because onFinish
                    // ignores it.
                    return ""
                }

                override fun onFinish(result: String) {
                    ToastUtil.show(activity, "缓存清除成功")
                    // A fixed text is shown instead of measuring the cache again.
                    tv_cache_size.text = "0KB"
                }

                override fun onError(e: Throwable?) {

                }

            })
        }, null)
    }

    /**
     * Only an 11-character number is masked: for example "12345678901" keeps characters 0–2 and
     * 7–10 and becomes "123****8901". Any other length is returned unchanged.
     */
    private fun getSecretTelNum(mobilePhone: String): String = when {
        mobilePhone.length == 11 -> {
            mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7, mobilePhone.length)
        }
        else -> mobilePhone
    }

    /**
     * Delivery on the main thread lets the handler write to tv_telnum directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        when (baseEvent) {
            is BindPhoneSuccessEvent -> {
                //绑定手机成功
                val mobilePhone = SpUtil.getUser().mobilePhone
                // The number is read from SpUtil, not from the event, so the saved user must
                // already be updated when the event is posted.
                tv_telnum.text = getSecretTelNum(mobilePhone)
            }
        }
    }

}
