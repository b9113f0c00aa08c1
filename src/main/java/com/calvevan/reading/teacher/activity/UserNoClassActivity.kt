/*
 * Shown when the current user belongs to no class. It renders a prompt whose middle phrase is
 * colored, and a tap on it routes to "/app/addClass" with startTag set to "noClass".
 * initCreateClassDialog builds a bottom sheet whose two rows start the create-class or
 * search-class screens and then close the sheet. Outside code launches the screen through the
 * companion's open, which attaches the companion's single shared Bundle as extras.
 */
package com.calvevan.reading.teacher.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.project.common.base.BasicActivity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.reading.teacher.R
import org.jetbrains.anko.append
import org.jetbrains.anko.startActivity

//当前用户没有加入班级
class UserNoClassActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_user_no_class
    }

    override fun setupView() {
        initView()
    }


    fun initView() {
        // Inside with, text refers to this TextView, so the styled builder becomes its content.
        with(findViewById<TextView>(R.id.tv_add_create_class)) {
            val spanBuilder = SpannableStringBuilder()
                    .append("请")
            // The span covers only the appended segment, so the text reads 请加入或者创建班级 with just
            // 加入或者创建 in the accent color.
            spanBuilder.append("加入或者创建", ForegroundColorSpan(Color.parseColor("#a42dd4")))
            spanBuilder.append("班级")
            text = spanBuilder
        }

        findViewById<TextView>(R.id.tv_add_create_class)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle2 = Bundle()
                // The route receives startTag "noClass" in its bundle, which lets the target
                // screen know where it was opened from.
                bundle2.putString("startTag", "noClass")
                RouterUtil.navigation(activity, "/app/addClass", bundle2)
            }
        })
    }

    private fun initCreateClassDialog() {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.teacher_dialog_add_create_class)
        // Inside with, findViewById is called on the dialog window. It finds the bottom-sheet
        // container created by setContentView and makes it transparent, so the layout's own
        // background shows through.
        with(dialog.window) {
            findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
        // Dialog lookups can return null, so every listener below is attached with a safe call.
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close_dialog)
        val llCreateClass = dialog.findViewById<LinearLayout>(R.id.ll_create_class)
        val llAddClass = dialog.findViewById<LinearLayout>(R.id.ll_add_class)
        ivClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
        //创建班级
        llCreateClass?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Anko's startActivity launches the screen with no extras, and the sheet is
                // dismissed afterwards.
                startActivity<TeacherCreateClassActivity>()
                dialog.dismiss()
            }
        })
        //加入班级
        llAddClass?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity<TeacherSearchClassActivity>()
                dialog.dismiss()
            }
        })
    }

    companion object {
        /**
         * One Bundle held by the companion and reused on every launch, so anything put into it
         * carries over to later launches.
         */
        private val bundle = Bundle()

        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, UserNoClassActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
