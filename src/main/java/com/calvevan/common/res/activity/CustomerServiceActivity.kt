/*
 * Shows a help screen listing tutorial videos in two levels: groups of topics, each holding titled
 * entries whose video address is AppConfig.httpHost plus a fixed path. Callers enter through open
 * or nnopen, and nnopen sets a boolean extra that initData reads to leave out the first entry of
 * the common, teacher and student groups. setupView wires the back and online-service buttons,
 * then builds the list and hands it to the adapter on the RecyclerView. The online-service button
 * passes a fixed address to ServiceActivity.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.project.common.base.BasicActivity
import com.calvevan.common.res.R
import com.calvevan.common.res.adapter.CustomerServiceAdapter
import com.calvevan.common.res.entity.CustomerServiceLevel0Entity
import com.calvevan.common.res.entity.CustomerServiceLevel1Entity
import com.calvevan.common.res.utils.AppConfig
import kotlinx.android.synthetic.main.public_activity_customer_service.*

/**
 * 使用说明
 */
class CustomerServiceActivity : BasicActivity() {

    companion object {
        /**
         * Extra key read back in initData; nnopen sets it to true, and nothing in this class sets
         * it to false.
         */
        private var hideVideoExtraKey = "NN"
        /**
         * A shared, empty Bundle that start attaches to each intent, so screens opened through
         * open carry no hide flag.
         */
        private val bundle = Bundle()

        /**
         * Opens the screen with every video shown, because the missing extra makes initData read
         * false.
         */
        fun open(context: Context) {
            this.start(context)
        }

        /**
         * Opens the screen with the first entry of the common, teacher and student groups left
         * out; the event group is unaffected.
         */
        fun nnopen(context: Context){
            val intent = Intent(context, CustomerServiceActivity::class.java)
            val bundle: Bundle = Bundle()
            bundle.putBoolean(hideVideoExtraKey, true)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        private fun start(context: Context) {
            val intent = Intent(context, CustomerServiceActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.public_activity_customer_service

    override fun setupView() {

        cs_iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        cs_bt_online.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Opens the online service page in ServiceActivity's WebView, passing this fixed
                // address as its url extra.
                ServiceActivity.startActivity(activity,"https://demo.qiyukf.com/client?k=QIYU_APP_KEY&wp=1&robotShuntSwitch=1&robotId=QIYU_ROBOT_ID&qtype=QIYU_QTYPE")
            }

        })

        initData()
    }

    private fun initData() {
        // Defaults to false when the extra is absent, as with open. Example: normally the groups
        // hold 4, 7, 8 and 1 entries (20 in all); with the flag set they hold 3, 6, 7 and 1 (17).
        val needHideVideo = intent.getBooleanExtra(hideVideoExtraKey,false)
        //第一级数据
        val level0Help: MutableList<CustomerServiceLevel0Entity> = mutableListOf()
        val helper = CustomerServiceLevel0Entity("常见使用帮助")
        // Each group's first entry (the download or registration how-to) is added only when the
        // flag is off; the later entries are always added.
        if (!needHideVideo) {
            helper.addSubItem(CustomerServiceLevel1Entity("如何下载示例学堂APP?", AppConfig.httpHost + "/nas/reading/manual/common/common-1.mp4"))
        }
        helper.addSubItem(CustomerServiceLevel1Entity("如何进行课文朗读?", AppConfig.httpHost + "/nas/reading/manual/common/common-2.mp4"))
        helper.addSubItem(CustomerServiceLevel1Entity("如何查看大家的朗读作品?", AppConfig.httpHost + "/nas/reading/manual/common/common-3.mp4"))
        helper.addSubItem(CustomerServiceLevel1Entity("如何学习精品课程", AppConfig.httpHost + "/nas/reading/manual/common/common-4.mp4"))
        level0Help.add(helper)
        val teacherHelper = CustomerServiceLevel0Entity("教师使用帮助")
        if (!needHideVideo) {
            teacherHelper.addSubItem(CustomerServiceLevel1Entity("教师如何注册示例学堂APP?", AppConfig.httpHost + "/nas/reading/manual/teacher/teacher-1.mp4"))
        }
        teacherHelper.addSubItem(CustomerServiceLevel1Entity("教师如何邀请学生进入班级?", AppConfig.httpHost + "/nas/reading/manual/teacher/teacher-2.mp4"))
        teacherHelper.addSubItem(CustomerServiceLevel1Entity("教师如何布置阅读任务?", AppConfig.httpHost + "/nas/reading/manual/teacher/teacher-3.mp4"))
        teacherHelper.addSubItem(CustomerServiceLevel1Entity("教师如何查看学生任务完成情况?", AppConfig.httpHost + "/nas/reading/manual/teacher/teacher-4.mp4"))
        teacherHelper.addSubItem(CustomerServiceLevel1Entity("教师如何查找电子书?", AppConfig.httpHost + "/nas/reading/manual/teacher/teacher-5.mp4"))
        teacherHelper.addSubItem(CustomerServiceLevel1Entity("教师如何查看阅读报告?", AppConfig.httpHost + "/nas/reading/manual/teacher/teacher-6.mp4"))
        teacherHelper.addSubItem(CustomerServiceLevel1Entity("教师如何查看班级排行榜?", AppConfig.httpHost + "/nas/reading/manual/teacher/teacher-7.mp4"))
        level0Help.add(teacherHelper)
        val studentHelper = CustomerServiceLevel0Entity("学生使用帮助")
        if (!needHideVideo) {
            studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何注册示例学堂APP?", AppConfig.httpHost + "/nas/reading/manual/student/student-1.mp4"))
        }
        studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何查找读书任务?", AppConfig.httpHost + "/nas/reading/manual/student/student-2.mp4"))
        studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何查看电子书?", AppConfig.httpHost + "/nas/reading/manual/student/student-3.mp4"))
        studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何完成打卡任务?", AppConfig.httpHost + "/nas/reading/manual/student/student-4.mp4"))
        studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何完成测评任务?", AppConfig.httpHost + "/nas/reading/manual/student/student-5.mp4"))
        studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何完成读后感任务?", AppConfig.httpHost + "/nas/reading/manual/student/student-6.mp4"))
        studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何查看阅读报告?", AppConfig.httpHost + "/nas/reading/manual/student/student-7.mp4"))
        studentHelper.addSubItem(CustomerServiceLevel1Entity("学生如何查看班级排行榜?", AppConfig.httpHost + "/nas/reading/manual/student/student-8.mp4"))
        level0Help.add(studentHelper)
        val event = CustomerServiceLevel0Entity("活动帮助")
        // The event group has a single entry and no flag check, so it appears the same in both
        // modes.
        event.addSubItem(CustomerServiceLevel1Entity("书香童年 · 快乐暑假", AppConfig.httpHost + "/nas/reading/manual/activity/activity-2.mp4"))
        level0Help.add(event)
        // Groups were added in a fixed order (common, teacher, student, event), and the list shows
        // them in that order.
        val adapter = CustomerServiceAdapter(level0Help)
        cs_recycler.layoutManager = LinearLayoutManager(activity)
        cs_recycler.adapter = adapter
        // Called only after the adapter is attached, so the groups start opened with their entries
        // listed.
        adapter.expandAll()
    }
}
