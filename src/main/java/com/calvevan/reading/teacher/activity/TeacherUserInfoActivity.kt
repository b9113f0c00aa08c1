/*
 * Shows one student's profile inside a class and lets the teacher remove that student from the
 * class. setupView stores the user id and class id from the launching intent, decides whether the
 * removal row is visible, and requests the profile to fill the views. Tapping the row first asks
 * the server for the student's activity-work count. That result picks either a customer-service
 * prompt or a removal confirmation. Confirming calls deleteUser, which sends both stored ids and,
 * on success, closes the screen and posts RefreshClassContactEvent so subscribers can reload the
 * class contacts.
 */
package com.calvevan.reading.teacher.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.AppConfig
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.DeleteClassUserEntity
import com.calvevan.reading.teacher.event.RefreshClassContactEvent
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.util.Constant
import com.calvevan.webframework.WebPageActivity

/**
 * 学生个人信息
 */
class TeacherUserInfoActivity : BasicActivity() {
    /**
     * Set once in setupView and read later by the click handler and deleteUser; stays 0 when the
     * intent has no such extra.
     */
    private var userId: Long = 0// 学生id
    private var classId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_user_info
    }

    override fun setupView() {
        findViewById<TextView>(R.id.tv_teacher_title).text = "个人信息"
        // A missing extra leaves 0, and that 0 is still sent to getUserDetail and later to the
        // count and delete requests.
        userId = intent.getLongExtra(Constant.USERID, 0)
        classId = intent.getLongExtra("classId", 0)
        // The row shows only when the viewed user is not the signed-in user (SpUtil.getUserId())
        // and AppConfig.isOtherLogin is false, so a teacher never sees the option on their own
        // profile.
        findViewById<RelativeLayout>(R.id.rl_logout_class).visibility = if (userId != SpUtil.getUserId() && !AppConfig.isOtherLogin) View.VISIBLE else View.GONE
        bindViewClickListener(findViewById<RelativeLayout>(R.id.rl_logout_class))
        getUserDetail(userId)
    }

    private fun getUserDetail(userId: Long) {
        val userDetail = ApiUtil.getApiService(activity).getUserDetail(userId)
        HttpManager.getInstance().doHttpRequest(activity, userDetail, object : HttpOnNextListener<UserEntity>() {
            override fun onNext(entity: UserEntity) {
                GlideUtil.loadImage(findViewById<CircleImageView>(R.id.civ_user_header), entity.getAvatar())
                findViewById<TextView>(R.id.tv_user_fullname).text = entity.getFullName()
                // Gender code 1 maps to 男, 2 to 女, and any other value, including 0, to 未知.
                findViewById<TextView>(R.id.tv_gender).text = when (entity.getGender()) {
                    1 -> "男"
                    2 -> "女"
                    else -> "未知"
                }
                // termId 1 gives 小学 and 2 gives 初中; every other value, including 0 or an
                // unexpected 4, falls through to 高中.
                findViewById<TextView>(R.id.tv_term).text = if (entity.getTermId() == 1L)
                    "小学"
                else if (entity.getTermId() == 2L) "初中" else "高中"
                // When school info is null, the area and school views keep whatever text the
                // layout gives them.
                if (entity.getSchoolInfo() != null) {
                    findViewById<TextView>(R.id.tv_area).text = with(entity.getSchoolInfo()) {
                        // Joins province, city and area with three spaces each, for example "A   B
                        // C".
                        String.format("%s   %s   %s", provinceName, cityName, areaName)
                    }
                    findViewById<TextView>(R.id.tv_school).text = entity.getSchoolInfo().name
                }

            }
        })
    }

    /**
     * 监听点击事件
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.rl_logout_class -> {
                // Checks isOtherLogin again at click time, so no count request is made in that
                // mode.
                if (AppConfig.isOtherLogin) {
                    return
                }
                getActivityCount(userId)
            }
        }
    }

    private fun getActivityCount(userId: Long) {
        val observable = ApiUtil.getApiService(activity).activityOpusCount(userId)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Int?>() {
            override fun onNext(entity: Int?) {
                // A positive count leads to the customer-service dialog. A zero or null result
                // offers direct removal.
                if (entity != null && entity > 0) {
                    // The first lambda belongs to the first label, so 取消 only dismisses and 在线客服
                    // dismisses and then opens the support web page.
                    NewDialogUtil.showDialog(activity, "此学生已上传活动作品，请联系客服协助操作～", "取消", "在线客服", { NewDialogUtil.dismissDialog() }
                    ) {
                        NewDialogUtil.dismissDialog()
                        WebPageActivity.openWebPage(activity, "https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&qtype=YOUR_QTYPE", "在线客服")
                    }
                } else {
                    // Here the labels are swapped: 确定 is first and triggers deleteUser after
                    // dismissing, while 取消 only dismisses.
                    NewDialogUtil.showDialog(activity, "确定将此同学请出班级吗？", "确定", "取消", {
                        NewDialogUtil.dismissDialog()
                        deleteUser()
                    } ) { NewDialogUtil.dismissDialog() }
                }
            }
        })
    }

    /**
     * 请出班级
     */
    fun deleteUser() {
        // Uses the ids stored in setupView rather than method parameters.
        val entity = DeleteClassUserEntity(userId, classId)
        val observable = ApiUtil.getApiService(activity).deleteClassUser(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String?) {
                // Success is only a response exactly equal to this literal. Null or any other
                // string leaves the screen open and shows nothing.
                if (entity != null && entity == "更新成功") {
                    // The screen closes before the refresh event is posted. The event carries this
                    // activity's class so receivers can tell where it came from.
                    finish()
                    //通知刷新
                    EventBusManager.getInstance().post(RefreshClassContactEvent(javaClass))
                }

            }
        }
        )
    }
}
