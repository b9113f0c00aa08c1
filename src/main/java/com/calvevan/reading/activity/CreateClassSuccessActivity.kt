/*
 * Shows a confirmation after a class has been created and lets the teacher either invite members
 * or leave. setupView reads the created class from the intent, wires both buttons and fetches the
 * user's details so the cached user is replaced with the server's copy. The invite button passes
 * that same class entity on to InviteMemberActivity. The "later" link and the back key both go
 * through goTeacherHomeClassPage, which routes to the teacher main page and closes this page and
 * CreateOrAddClassActivity.
 */
package com.calvevan.reading.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.entity.CreateClassResultEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.reading.R

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 创建班级成功页面
 */
class CreateClassSuccessActivity : BasicActivity() {

    override fun setupView() {
        findViewById<TextView>(R.id.tv_bar_title).text = "创建成功"
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        bindViewClickListener(findViewById<Button>(R.id.btn_invite), findViewById<TextView>(R.id.tv_invite_later))
        // The intent must carry a CreateClassResultEntity under "classEntity". The non-null cast
        // fails if the extra is missing, and this is the only place the lateinit field read by the
        // invite click is assigned.
        createClassResultEntity = intent.getSerializableExtra("classEntity") as CreateClassResultEntity
        updateUserInfo()
    }

    private fun updateUserInfo() {
        // The request runs without blocking the page, and whatever user object comes back is
        // passed straight to SpUtil.setUser.
        HttpManager.getInstance().doHttpRequest(this,
                ApiUtil.getApiService(this).getUserDetail(SpUtil.getUserId()), object : HttpOnNextListener<UserEntity>() {

                    override fun onNext(userEntity: UserEntity?) {
                        SpUtil.setUser(userEntity)
                    }
                })

    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_invite -> {
                AnkoInternals.internalStartActivity(this, InviteMemberActivity::class.java, arrayOf(
                        Pair("classEntity", createClassResultEntity)))
            }
            R.id.tv_invite_later -> goTeacherHomeClassPage()
        }
    }


    /**
     * Back takes the same exit as the "later" link instead of simply finishing, so it never just
     * drops the user back onto the previous page.
     */
    override fun onBackPressed() {
        goTeacherHomeClassPage()
    }

    private fun goTeacherHomeClassPage() {
        var bundle = Bundle()
        bundle.putBoolean("pageIndexClass", true)
        RouterUtil.navigation(this, "/teacher/TeacherMainActivity", bundle)
        // Both pages are closed through AppManager after navigating, so neither the success page
        // nor the create-or-join page stays behind the teacher main page.
        AppManager.getAppManager().killActivity(CreateClassSuccessActivity::class.java)
        AppManager.getAppManager().killActivity(CreateOrAddClassActivity::class.java)
    }

    lateinit var createClassResultEntity: CreateClassResultEntity

    override fun getLayoutId(): Int {
        return R.layout.activity_create_class_success
    }
}
