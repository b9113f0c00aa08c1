/*
 * Lets the user write a message for a course and post it. The id passed to startActivity is read
 * back in setupView, and a text watcher shows how many of 1000 characters remain. Tapping the
 * issue button runs getHttpList, which rejects empty text and posts the comment. On success it
 * sends a sticky RefreshDynamicList so the message list reloads, then closes the screen.
 */
package com.calvevan.reading.curriculum.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.entity.CurriculumAddCommentEntity
import com.calvevan.reading.curriculum.event.RefreshDynamicList
import com.calvevan.reading.curriculum.utils.ApiUtil

import kotlinx.android.synthetic.main.curriculum_activity_write_message.*

import java.io.Serializable

/**
 * 课程留言
 */
class CurriculumWriteMessageActivity : BasicActivity() {
    companion object {
        fun startActivity(context: Context, createrid: Long?) {
            val intent = Intent(context, CurriculumWriteMessageActivity::class.java)
            // The boxed id is stored as a Serializable, so a null id can be passed as well.
            intent.putExtra("createrid", createrid as Serializable?)
            context.startActivity(intent)
        }
    }

    var createrid: Long? = null
    override fun getLayoutId(): Int {
        return R.layout.curriculum_activity_write_message
    }

    /**
     * This is the budget the counter subtracts from. Typing 30 characters shows 970.
     */
    private var editTextNum: Int = 1000
    override fun setupView() {
        bindViewClickListener(
                // back
                curriculum_iv_write_back, curriculum_iv_write_issue
        )
        // Bundle.getLong returns 0 when the extra is missing or was stored as null.
        createrid = intent.extras.getLong("createrid")
        setInitView()
    }

    private fun setInitView() {
        curriculum_et_write_info.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                wordNum = s!!
            }

            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            private var wordNum: CharSequence? = null
            override fun afterTextChanged(s: Editable?) {
                // remaining characters
                curriculum_tv_write_info_count.text = (editTextNum - s!!.length).toString()
                selectionStart = curriculum_et_write_info.selectionStart
                selectionEnd = curriculum_et_write_info.selectionEnd
            }


        })
    }

    private fun getHttpList() {
        // Only a completely empty field is rejected here. The toast and early return keep the
        // request from being sent.
        if (curriculum_et_write_info.text.toString() == "") {
            ToastUtil.show(activity, "留言内容不可以为空白哦~")
            return
        }
        // createrid is set in setupView, which must run before this button can post.
        val entity: CurriculumAddCommentEntity = CurriculumAddCommentEntity(createrid!!, curriculum_et_write_info.text.toString(), SpUtil.getUserId())
        val apiObservable = ApiUtil.getApiService(activity).getAddComment(entity)
        HttpManager.getInstance().doHttpRequest(activity, apiObservable, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String?) {
                // Posted sticky, so the list screen's subscriber still gets it if it registers
                // afterwards. finish runs only on a successful response.
                EventBusManager.getInstance().postSticky(RefreshDynamicList(javaClass))
                finish()
            }
        })

    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.curriculum_iv_write_back -> {
                finish()
            }
            R.id.curriculum_iv_write_issue -> {
                getHttpList()
            }
            else -> {
            }
        }
    }
}
