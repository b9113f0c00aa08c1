/*
 * Shows one reading task's detail screen in one of two modes, chosen by the launch extras. The
 * student mode shows the cover, the remaining time, completion counts and the student's latest
 * score. The teacher mode adds an average score, a delete menu and two pages of per-user score
 * lists. The companion object packs a role string and the task id into the intent, initData reads
 * them back, and initViews inflates the matching stub layout before wiring that role's views. The
 * presenter is asked for data during setup and again on each PublishReadingWorkEvent, and it
 * answers through showTaskDetailForStudent or showTaskDetailForTeacher.
 */
package com.calvevan.lib.reading.mvp.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.project.common.utils.StringUtil
import com.project.common.utils.TimeUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.adapter.ViewPagerAdapter
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.di.component.DaggerReadingDetailComponent
import com.calvevan.lib.reading.di.module.ReadingDetailModule
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.lib.reading.mvp.contract.ReadingDetailContract
import com.calvevan.lib.reading.mvp.fragment.ReadingUserScoreListFragment
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.calvevan.lib.reading.mvp.presenter.ReadingDetailPresenter
import com.calvevan.lib.reading.route.ReadingRouteHelper
import com.calvevan.lib.reading.view.indicator.ReadingCommonIndicatorView
import com.calvevan.lib.reading.view.topright.MenuItem
import com.calvevan.lib.reading.view.topright.TopRightMenu

import kotlinx.android.synthetic.main.reading_activity_reading_detail.*
import kotlinx.android.synthetic.main.reading_layout_stub_student_detail.*
import kotlinx.android.synthetic.main.reading_layout_stub_teacher_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/reading/task_detail", name = "朗读详情")
class ReadingDetailActivity : BaseActivity<ReadingDetailPresenter>(), ReadingDetailContract.View {
    /**
     * Set once in initData from the "from" extra, and read by every role branch, so it must be set
     * before initViews runs.
     */
    private var isTeacher = false
    /**
     * Stays -1 when the intent has no extras at all; if extras exist but lack "id", Bundle.getLong
     * yields 0 instead.
     */
    private var readingId = -1L
    /**
     * textId, textName and minScore are written only by showTaskDetailForStudent; clicks that
     * happen before a detail arrives pass these initial values.
     */
    private var textId: Long = -1
    private var textName: String = ""
    private var minScore: Int = 0
    /**
     * Created lazily by the first showLoading and reused after that.
     */
    private var dialog: Dialog? = null
    /**
     * topRightMenu and commonNavigator are built only in teacher mode, so in student mode their ?.
     * calls do nothing.
     */
    private var topRightMenu: TopRightMenu? = null
    private var commonNavigator: CommonNavigator? = null

    /**
     * Builds the Dagger component from the app component and a module bound to this view, then
     * injects this activity.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerReadingDetailComponent
                .builder()
                .appComponent(appComponent)
                .readingDetailModule(ReadingDetailModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.reading_activity_reading_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With null extras the block is skipped, leaving student mode and id -1.
        intent.extras?.run {
            val from = getString("from")
            readingId = getLong("id")
            // Any other value, including a missing key, selects student mode.
            isTeacher = (from == "teacher")
        }
        initViews()
    }


    private fun initViews() {

        // The stub's layout must be chosen before inflate, and only the inflated layout's ids
        // exist afterwards, so each role branch may touch only its own stub's views.
        reading_detail_view_stub.layoutResource =
                if (isTeacher) R.layout.reading_layout_stub_teacher_detail
                else R.layout.reading_layout_stub_student_detail

        reading_detail_view_stub.inflate()

        // Whether the task is over is decided by comparing the remaining-time label with the ended
        // text, which works only once initTaskDetailView has written that exact string.
        reading_detail_bt_excellent.setOnClickListener {
            if (isTeacher) {
                ReadingExcellentActivity.openFromTeacher(
                        myself(),
                        readingId,
                        reading_detail_tv_residue_time.text == "任务已结束")
            } else {
                ReadingExcellentActivity.openFromStudent(
                        myself(),
                        readingId,
                        minScore,
                        textId,
                        textName,
                        reading_detail_tv_residue_time.text == "任务已结束")
            }
        }

        //设置剩余时间为不可点击状态
        reading_detail_progress_residue_time.isEnabled = false
        reading_detail_progress_residue_time.isClickable = false

        if (isTeacher) {
            initTeacherViews()
        } else {
            initStudentViews()
        }
    }


    /**
     * Fills the cover, name, remaining-time label and day progress shared by both roles; it is
     * called by each presenter answer, so it runs again on every reload.
     */
    private fun initTaskDetailView(entity: ClassTaskDetailEntity) {

        GlideUtil.loadImage(reading_detail_iv_text_cover, entity.coverPath)
        reading_detail_tv_text_name.text = entity.textName
        reading_detail_tv_residue_time.text = String.format("剩余: %s", entity.remainingTimeStr)
        //设置剩余时间
        reading_detail_progress_residue_time.visibility = View.INVISIBLE
        // The ended text, or a negative remainingTime, is shown bare; otherwise the label is
        // prefixed, e.g. "3天" becomes "剩余: 3天".
        if (entity.remainingTime < 0 || entity.remainingTimeStr == "任务已结束") {
            reading_detail_tv_residue_time.text = entity.remainingTimeStr
        } else {
            reading_detail_tv_residue_time.text = String.format("剩余: %s", entity.remainingTimeStr)
        }

        reading_detail_progress_residue_time.max = entity.planDay

        // nowDay is clamped to planDay, e.g. planDay 7 and nowDay 9 gives progress 7 of 7, so an
        // overrun never exceeds the bar's max.
        reading_detail_progress_residue_time.progress =
                if (entity.nowDay > entity.planDay) entity.planDay else entity.nowDay

    }

    /**
     * The start button reads the cached minScore, textId and textName at click time, so it uses
     * whatever the latest detail response stored.
     */
    private fun initStudentViews() {
        reading_tv_title.text = "朗读任务详情"
        reading_detail_tv_completed.visibility = View.VISIBLE
        reading_detail_tv_not_completed.visibility = View.VISIBLE
        reading_detail_student_iv_start_reading.setOnClickListener {
            ReadingRouteHelper.toReading(
                    readingId, minScore, textId, textName)
        }
        reading_detail_student_tv_reading.text = "开始朗读"
        reading_detail_student_rl_reading_score.visibility = View.GONE
        mPresenter?.taskDetail(readingId, isTeacher)
    }

    /**
     * Caches the text fields first so the start-reading and excellent clicks use this task's
     * values, then fills the counts and the student's own record.
     */
    override fun showTaskDetailForStudent(entity: ClassTaskDetailEntity) {
        initTaskDetailView(entity)
        minScore = entity.minScore
        textId = entity.textId
        textName = entity.textName
        reading_detail_tv_completed.text = String.format("已完成:  %d", entity.achieveNum)
        // Highlights only the number inside the label, found by matching its string form.
        StringUtil.setTextHighlight(reading_detail_tv_completed, entity.achieveNum.toString(), null)
        reading_detail_tv_not_completed.text = String.format("未完成:  %d", entity.unfinishedNum)
        StringUtil.setTextHighlight(reading_detail_tv_not_completed, entity.unfinishedNum.toString(), null)

        //显示用户头像，昵称，最后一次阅读时间，最后一次阅读的分数
        GlideUtil.loadImage(reading_detail_student_score_iv_avatar, entity.avatar)
        reading_detail_student_score_iv_avatar.setOnClickListener {
            // Passes the creator id and the fixed value 3.
            ReadingRouteHelper.toReadingList(myself(), entity.createrId, 3)
        }
        reading_detail_student_tv_name.text = entity.studentName

        // With an empty createTime the description keeps its earlier text.
        if (!StringUtil.isEmpty(entity.createTime)) {
            reading_detail_student_tv_desc.text =
                    TimeUtil.getTimeStateNew(TimeUtil.string2Millis(entity.createTime))
        }

        reading_detail_student_rl_reading_score.setOnClickListener {
            //跳转朗读成绩详情
            ReadingRouteHelper.toReadingDetail(myself(), entity.readRecordId, 3)
        }

        // Status values outside 0 to 3 change nothing here, leaving the visibility set by
        // initStudentViews or by a previous response. For 0 and 3, a readRecordId of 0 hides the
        // score row and shows the 补交 button; any other id does the reverse. Status 1 leaves the
        // button's visibility untouched.
        when (entity.statusStr) {
            //显示补交分数，显示开始补交
            0, 3 -> {
                reading_detail_student_tv_score.text = String.format("补交%d分", entity.readScore)
                StringUtil.setTextHighlight(reading_detail_student_tv_score, "补交", null)
                reading_detail_student_rl_reading_score.visibility =
                        if (entity.readRecordId == 0L) View.GONE else View.VISIBLE
                reading_detail_student_tv_reading.visibility =
                        if (entity.readRecordId == 0L) View.VISIBLE else View.GONE
                reading_detail_student_iv_start_reading.visibility =
                        if (entity.readRecordId == 0L) View.VISIBLE else View.GONE
                reading_detail_student_tv_reading.text = "补交"
            }
        //显示开始朗读，隐藏最后一次阅读成绩fl
            1 -> {
                reading_detail_student_rl_reading_score.visibility = View.GONE
                reading_detail_student_tv_reading.text = "开始朗读"
            }
        //显示阅读成绩fl，显示再读一次
            2 -> {
                reading_detail_student_rl_reading_score.visibility = View.VISIBLE
                reading_detail_student_tv_reading.text = "再读一次"
                // A remainingTime of 0 or less hides both the retry label and the start icon, and
                // a positive value shows both.
                reading_detail_student_tv_reading.visibility =
                        if (entity.remainingTime <= 0) View.GONE else View.VISIBLE
                reading_detail_student_iv_start_reading.visibility =
                        if (entity.remainingTime > 0) View.VISIBLE else View.GONE
                reading_detail_student_tv_score.text = String.format("%d分", entity.readScore)
            }
        }


    }


    /**
     * Adds the more-menu, the two tabs and the pager, then requests progress. The request comes
     * last because the answer looks up tab title views that must already exist.
     */
    private fun initTeacherViews() {
        reading_tv_title.text = "朗读任务进度"
        reading_detail_tv_average_score.visibility = View.VISIBLE
        layout_right_image.visibility = View.VISIBLE
        iv_right_image.setImageDrawable(
                ContextCompat.getDrawable(
                        myself(),
                        R.drawable.reading_icon_more))
        layout_right_image.setOnClickListener {
            topRightMenu?.showAsDropDown(iv_right_image)
        }
        // The menu holds a single item, so position 0 is the only case handled.
        val menuItems = ArrayList<MenuItem>()
        menuItems.add(MenuItem(R.drawable.reading_icon_task_delete, "删除"))

        //初始化右上角菜单
        topRightMenu = TopRightMenu(myself())
        topRightMenu?.run {
            setWidth(SizeUtil.dp2px(110f))
            setHeight(SizeUtil.dp2px(62f))
            addMenuList(menuItems)
            setOnMenuItemClickListener(object : TopRightMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(position: Int) {
                    when (position) {
                        0 -> { //删除
                            // The id goes straight to the presenter; no confirmation step happens
                            // here.
                            mPresenter?.deleteTask(readingId)
                        }
                    }
                }
            })
        }

        // Tab order must match the fragment order in list and the indices used in
        // showTaskDetailForTeacher: index 0 is completed, index 1 is not completed.
        val mDataList = arrayListOf("已完成", "未完成")

        commonNavigator = CommonNavigator(this)
        val size = mDataList.size

        // Adjust mode spreads the two titles across the available width.
        commonNavigator?.isAdjustMode = true

        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ReadingCommonIndicatorView(myself())

                commonPagerTitleView.setContentView(mDataList[index])

                // Tapping a title moves the pager to the page with the same index.
                commonPagerTitleView.setOnClickListener { reading_detail_teacher_pager.currentItem = index }

                return commonPagerTitleView
            }

            // Returning null means no indicator is drawn under the titles.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }


        }

        reading_detail_teacher_indicator.setNavigator(commonNavigator)


        // The page 0 and page 1 fragments get readingId with 2 and 1 respectively, lining up with
        // the completed and not-completed titles.
        val list = arrayListOf<Fragment>(
                ReadingUserScoreListFragment.newInstances(readingId, 2),
                ReadingUserScoreListFragment.newInstances(readingId, 1))


        reading_detail_teacher_pager.adapter = ViewPagerAdapter(list, supportFragmentManager)
        // Keeps the indicator's selected title in step with pager swipes.
        ViewPagerHelper.bind(reading_detail_teacher_indicator, reading_detail_teacher_pager)
        mPresenter?.taskProgress(readingId)

    }

    /**
     * Fills the shared header and the average score, then appends the counts to the two tab
     * titles.
     */
    override fun showTaskDetailForTeacher(entity: ClassTaskDetailEntity) {
        initTaskDetailView(entity)
        reading_detail_tv_average_score.text = String.format("平均分: %d分", entity.avgScore)
        StringUtil.setTextHighlight(
                reading_detail_tv_average_score,
                entity.avgScore.toString(),
                null)

        // The casts hold because getTitleView creates only ReadingCommonIndicatorView. For
        // example, achieveNum 5 and unfinishedNum 2 give the titles 已完成5 and 未完成2.
        commonNavigator?.let {
            val commonPagerTitleView = it.getPagerTitleView(0) as ReadingCommonIndicatorView
            commonPagerTitleView.setTitle(String.format("已完成%d", entity.achieveNum))

            val ct = it.getPagerTitleView(1) as ReadingCommonIndicatorView
            ct.setTitle(String.format("未完成%d", entity.unfinishedNum))
        }
    }


    /**
     * Creates the dialog once, and shows it only if it is hidden, so repeated calls never stack
     * dialogs.
     */
    override fun showLoading() {
        if (dialog == null) {
            dialog = DialogFactory.createLoadingDialog(this)
        }
        dialog?.run {
            if (!dialog!!.isShowing) dialog!!.show()
        }

    }

    /**
     * Returns early when showLoading has never created the dialog.
     */
    override fun hideLoading() {
        dialog ?: return
        if (dialog!!.isShowing) dialog!!.dismiss()
    }

    override fun showMessage(message: String) {
        ToastUtil.show(myself(), message)
    }


    /**
     * Delegates the launch to ArmsUtils rather than calling startActivity on this activity.
     */
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }


    override fun killMyself() {
        finish()
    }

    override fun myself(): ReadingDetailActivity {
        return this
    }

    /**
     * Runs on the main thread and repeats the same request that this role's setup made, so both
     * views refresh after a work is published.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(event: PublishReadingWorkEvent) {
        if (isTeacher) {
            mPresenter?.taskProgress(readingId)
        } else {
            mPresenter?.taskDetail(readingId, isTeacher)
        }
    }


    /**
     * Public entry points; each fixes the role string that initData compares against "teacher".
     */
    companion object {
        fun openFromStudent(context: Context, id: Long) {
            open(context, "student", id)
        }

        fun openFromTeacher(context: Context, id: Long) {
            open(context, "teacher", id)
        }


        /**
         * The keys "from" and "id" must match the ones read in initData.
         */
        private fun open(context: Context, from: String, id: Long) {
            val bundle = Bundle()
            bundle.putString("from", from)
            bundle.putLong("id", id)
            start(context, bundle)
        }

        /**
         * Starts the activity from the given context with the bundle attached as intent extras.
         */
        private fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, ReadingDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


}
