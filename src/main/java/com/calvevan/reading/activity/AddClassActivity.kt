/*
 * Opens this screen either from a role id alone or from a ready bundle whose extras are all copied
 * into the intent.
 */
package com.calvevan.reading.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.calvevan.reading.utils.Constant

/**
 * 加入班级：还没有班级的学生、老师登录后来到这里，角色由 Constant.USER_ROLE_ID 传入
 */
@Route(path = "/app/addClass", name = "加入班级")
class AddClassActivity : CreateOrAddClassActivity() {

    companion object {
        /**
         * Wraps the role id in a new bundle and goes through the bundle overload, so both paths
         * build the intent in one place.
         */
        fun startActivity(activity: Activity, roleId: Int) {
            val bundle = Bundle()
            bundle.putInt(Constant.USER_ROLE_ID, roleId)
            startActivity(activity, bundle)
        }

        fun startActivity(activity: Activity, bundle: Bundle) {
            activity.startActivity(Intent(activity, AddClassActivity::class.java).putExtras(bundle))
        }
    }
}
