/*
 * Confirmation screen shown after a class is created. It reads the created class from the intent
 * and offers to invite members now or later. The back icon is hidden. Both buttons finish this
 * screen, and the invite button also opens InviteMemberActivity with the same entity under the
 * same "classEntity" key.
 */
package com.calvevan.reading.teacher.activity

import android.view.View

import com.project.common.base.BasicActivity
import com.calvevan.common.res.entity.CreateClassResultEntity
import com.calvevan.reading.teacher.R

import kotlinx.android.synthetic.main.teacher_activity_create_class_success.*

import org.jetbrains.anko.internals.AnkoInternals

class TeacherCreateClassSuccessActivity : BasicActivity() {


    lateinit var createClassResultEntity: CreateClassResultEntity

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_create_class_success;
    }

    override fun setupView() {
        tv_teacher_title.text = "创建成功"
        iv_back.visibility = View.GONE
        bindViewClickListener(btn_invite, tv_invite_later)
        // The cast throws if the extra is missing or has another type, so the starting screen must
        // pass a CreateClassResultEntity.
        createClassResultEntity = intent.getSerializableExtra("classEntity") as CreateClassResultEntity
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_invite_later -> {
                finish()
            }
            R.id.btn_invite -> {
                finish()
                // The start still runs after finish(), because finish() only marks this activity
                // as finishing. The invite screen therefore replaces this one instead of stacking
                // above it.
                AnkoInternals.internalStartActivity(this, InviteMemberActivity::class.java, arrayOf("classEntity" to createClassResultEntity))
            }
        }

    }
}
