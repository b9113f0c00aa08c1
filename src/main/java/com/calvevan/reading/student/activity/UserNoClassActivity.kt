/*
 * Screen for a student who has not joined a class. It shows a prompt whose middle word is
 * coloured, and tapping the prompt navigates through RouterUtil to "/app/addClass". The navigation
 * bundle carries startTag "noClass".
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import com.project.common.base.BasicActivity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.reading.student.R
import kotlinx.android.synthetic.main.student_activity_user_no_class.*
import org.jetbrains.anko.append
import org.jetbrains.anko.buildSpanned

/**
 * 学生没有加入班级的界面
 */
class UserNoClassActivity : BasicActivity() {


    companion object {

        private val bundle = Bundle()

        /**
         * open only delegates to the private start, which attaches the companion bundle to the
         * launch intent.
         */
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, UserNoClassActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


    override fun setupView() {
        initAddClassView()
    }

    override fun getLayoutId() = R.layout.student_activity_user_no_class

    private fun initAddClassView() {
        // The three pieces are joined into one text, and only the middle piece gets the colour
        // span.
        tv_add_class.text = buildSpanned {
            append("快去")
            append("加入",ForegroundColorSpan(Color.parseColor("#a42dd4")))
            append("班级吧")
        }

        tv_add_class.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // This local bundle shadows the companion one, so startTag goes only to the routed
                // screen and never into this activity's own launch intent.
                val bundle = Bundle()
                bundle.putString("startTag","noClass")
                RouterUtil.navigation(activity,"/app/addClass",bundle)
            }

        })
    }
}
