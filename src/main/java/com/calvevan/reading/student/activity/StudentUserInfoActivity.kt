/*
 * Shows a user's profile details. The user id arrives as an intent extra. setupView builds the
 * detail request from ApiUtil's service and sends it through HttpManager. The views are filled
 * only in the onNext callback, so they keep their layout defaults until a response arrives.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import com.project.common.base.BasicActivity
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.student.R
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import kotlinx.android.synthetic.main.student_activity_user_info.*

class StudentUserInfoActivity : BasicActivity(){

    companion object {
        /**
         * The id is stored under Constant.USERID, which setupView reads back.
         */
        fun startActivity(context: Context,  userId: Long) {
            val intent = Intent(context, StudentUserInfoActivity::class.java)
            intent.putExtra(Constant.USERID,userId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.student_activity_user_info

    override fun setupView() {

        // When the extra is missing the id defaults to 0, and the request is still sent with it.
        val userId = intent.getLongExtra(Constant.USERID,0)
        getUserDetail(userId)
    }

    /**
     * 加载用户真实资料数据
     */
    private fun getUserDetail(userId: Long) {

        val userDetail = ApiUtil.getApiService(activity).getUserDetail(userId)

        HttpManager.getInstance().doHttpRequest(activity, userDetail, object : HttpOnNextListener<UserEntity>() {
            override fun onNext(entity: UserEntity) {

                GlideUtil.loadImage(civ_user_header, entity.avatar, R.drawable.public_icon_placeholder, R.drawable.student_ic_user_default_head)
                tv_user_fullname.text = entity.fullName
                // Values 1 and 2 map to the two gender labels, and any other value, including 0,
                // shows the unknown label.
                tv_gender.text = when (entity.gender) {
                    1 -> "男"
                    2 -> "女"
                    else -> "未知"
                }

                //1 小学 2 初中 3 高中
                tv_term.text =  when {
                    // Only 1 and 2 are tested, so 3 and any other termId, including 0, fall
                    // through to the last label.
                    entity.termId == 1L -> "小学"
                    entity.termId == 2L -> "初中"
                    else -> "高中"
                }
                // When schoolInfo is null, the area and school views are left untouched.
                entity.schoolInfo?.let {
                    tv_area.text = it.provinceName + "   " + it.cityName + "   " + it.areaName
                    tv_school.text =  it.name
                }
            }
        })
    }

}
