/*
 * Builds a teacher settings screen: setupView fills the rows from the stored user in SpUtil and
 * wires clicks that log out, open the password or phone screens, show about info, clear the image
 * cache or open a debug page. The cache size is worked out through RxJavaUtil and written into the
 * cache row once onFinish fires, and clearing sets that row to "0KB". When isOtherLogin is set,
 * the password and phone rows are hidden and their clicks do nothing. A BindPhoneSuccessEvent
 * refreshes the phone row with the masked number.
 */
package com.calvevan.reading.teacher.activity

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.ICourseService
import com.calvevan.common.res.router.service.IWebFrameService
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideCacheUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.common.res.view.SettingItemView
import com.calvevan.lib.reading.mvp.activity.AboutUsActivity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.event.BindPhoneSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class TeacherSettingActivity : BasicActivity(), IEventBus {

    override fun getLayoutId(): Int = R.layout.teacher_activity_setting

    override fun setupView() {
        findViewById<TextView>(R.id.tv_teacher_title).text = "设置"

        val userName = SpUtil.getUser().name
        findViewById<SettingItemView>(R.id.siv_user_name).setRightText(userName)

        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            // When no ICourseService is provided, the ?. call is skipped and only
            // AppUtil.appLogout runs.
            RouterUtil.provide(ICourseService::class.java)?.logout()
            AppUtil.appLogout()
        }

        findViewById<SettingItemView>(R.id.siv_modifiler_password).setOnClickListener {
            // This row is also hidden for isOtherLogin further down, so this check keeps a click
            // from opening the screen if it is still fired.
            if (!AppConfig.isOtherLogin) {
                startActivity<AlterPasswordActivity>()
            }
        }

        findViewById<SettingItemView>(R.id.siv_phone_number).setOnClickListener {
            if (!AppConfig.isOtherLogin) {
                // An empty or whitespace-only number, such as "  ", trims to empty and opens the
                // bind flow; any other value opens the change flow.
                if (TextUtils.isEmpty(SpUtil.getUser().mobilePhone) || SpUtil.getUser().mobilePhone.trim().isEmpty()) {
                    startActivity<BindPhoneNumberActivity>()
                } else {
                    startActivity<ChangePhoneNumberActivity>()
                }
            }
        }

        findViewById<SettingItemView>(R.id.siv_about_us).setOnClickListener {
            AboutUsActivity.open(activity)
        }

        // Uses the same empty-or-blank test as the click handler, so the label and the screen it
        // opens stay matched. For example, "13812345678" has 11 characters and shows as
        // "138****5678", while a number of any other length shows unchanged.
        findViewById<SettingItemView>(R.id.siv_phone_number).setRightText(if (TextUtils.isEmpty(SpUtil.getUser().mobilePhone) || SpUtil.getUser().mobilePhone.trim().isEmpty()) {
            "绑定手机号，快捷登录"
        } else getSecretTelNum(SpUtil.getUser().mobilePhone))
        findViewById<SettingItemView>(R.id.siv_clean_cache).setOnClickListener {
            clearCache()
        }
        findViewById<SettingItemView>(R.id.siv_modifiler_password).visibility = if (AppConfig.isOtherLogin) View.GONE else View.VISIBLE
        findViewById<SettingItemView>(R.id.siv_phone_number).visibility = if (AppConfig.isOtherLogin) View.GONE else View.VISIBLE

        showCacheSize()

        // The platform-switch row appears only when AppUtil.isDebug reports a debug build.
        findViewById<SettingItemView>(R.id.siv_switch_platform).visibility = if (AppUtil.isDebug(activity)) View.VISIBLE else View.GONE

        findViewById<SettingItemView>(R.id.siv_switch_platform).setOnClickListener {
            RouterUtil.provide(IWebFrameService::class.java)?.openDebugPage()
        }
        findViewById<SettingItemView>(R.id.siv_zhanghuzhuxiao).setOnClickListener {
            RouterUtil.navigation("/user/zhanghuzhuxiao")
        }

    }

    /**
     * 显示计算的缓存
     */
    private fun showCacheSize() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun onFinish(result: String) {
                findViewById<SettingItemView>(R.id.siv_clean_cache).setRightText(result)
            }

            override fun onError(e: Throwable?) {

            }

            override fun doInBackground(): String? {
                // The string returned here is what onFinish puts on the cache row as its right
                // text.
                return GlideCacheUtil.getCacheSize(activity)
            }
        })
    }

    /**
     * 获取中间四位隐藏的手机号码
     * @param secretTelNum String
     * @return String
     */
    private fun getSecretTelNum(secretTelNum: String): String =
            if (secretTelNum.length == 11)
                "${secretTelNum.substring(0, 3)}****${secretTelNum.substring(7, secretTelNum.length)}"
            else
                secretTelNum

    /**
     * 清除image缓存
     */
    private fun clearCache() {
        // The clear runs only from the confirm button's listener, and no listener is passed for
        // cancel.
        DialogUtil.showAlertDialog(activity, "", "是否清除缓存？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun onFinish(result: String) {
                    ToastUtil.show(activity, "缓存清除成功")
                    // The row is set to "0KB" directly instead of measuring again, so the empty
                    // string from doInBackground is not used.
                    findViewById<SettingItemView>(R.id.siv_clean_cache).setRightText("0KB")
                }

                override fun onError(e: Throwable?) {

                }

                override fun doInBackground(): String? {
                    GlideCacheUtil.clearImageDiskCache(activity)
                    return ""
                }
            })
        }, null)
    }

    /**
     * MAIN thread mode lets this handler update the phone row's view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is BindPhoneSuccessEvent) {
            findViewById<SettingItemView>(R.id.siv_phone_number).setRightText(getSecretTelNum(SpUtil.getUser().mobilePhone))
        }
    }
}
