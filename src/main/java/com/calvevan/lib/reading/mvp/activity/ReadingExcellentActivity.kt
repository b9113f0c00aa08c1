/*
 * Shows the top-scoring entries for one reading task. It is opened from a student or a teacher
 * screen through the companion launchers, which pack extras into a Bundle. initData reads those
 * extras back, builds the views and asks the presenter for the list by readingId. The contract
 * exposes excellentAdapter and tipsViewVisibility so the presenter can fill the list and toggle
 * the tips panel. An EventBus subscriber repeats the same request when a work is published.
 */
package com.calvevan.lib.reading.mvp.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.project.common.utils.ToastUtil
import com.project.common.view.RecyclerViewDivider
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.R
import com.calvevan.lib.reading.adapter.ReadingUserScoreAdapter
import com.calvevan.lib.reading.di.component.DaggerReadingExcellentComponent
import com.calvevan.lib.reading.di.module.ReadingExcellentModule
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.lib.reading.mvp.contract.ReadingExcellentContract
import com.calvevan.lib.reading.mvp.presenter.ReadingExcellentPresenter
import com.calvevan.lib.reading.route.ReadingRouteHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *      note ： 优秀的
 */
class ReadingExcellentActivity : BaseActivity<ReadingExcellentPresenter>(), ReadingExcellentContract.View {

    /**
     * Stays -1 if the activity starts without extras, and the list is then requested with -1.
     */
    private var readingId = -1L
    private var textId = -1L
    private var textName = ""
    /**
     * Together with textId and textName, this is only read on the student path and is only passed
     * on by the challenge button.
     */
    private var minScore = 0
    private var isEnd = false
    private var adapter: ReadingUserScoreAdapter? = null
    /**
     * Decides whether the student-only extras are read and whether the challenge area is shown.
     */
    private var isTeacher = false

    companion object {

        /**
         *      note : 从学生界面点进
         */
        fun openFromStudent(context: Context, readingId: Long, minScore: Int, textId: Long, textName: String, end: Boolean) {
            // These keys must match the ones read in initData; "from" set to "student" makes
            // isTeacher false there.
            val bundle = Bundle()
            bundle.putString("from", "student")
            bundle.putLong("readingId", readingId)
            bundle.putInt("minScore", minScore)
            bundle.putLong("textId", textId)
            bundle.putString("textName", textName)
            bundle.putBoolean("end", end)
            start(context, bundle)
        }

        /**
         *      note : 从老师用户点进
         */
        fun openFromTeacher(context: Context, readingId: Long, end: Boolean) {
            // The teacher bundle omits minScore, textId and textName, so those fields keep their
            // defaults of 0, -1L and "".
            val bundle = Bundle()
            bundle.putString("from", "teacher")
            bundle.putLong("readingId", readingId)
            bundle.putBoolean("end", end)
            start(context, bundle)
        }

        private fun start(context: Context, bundle: Bundle) {
            Intent(context, ReadingExcellentActivity::class.java).apply {
                putExtras(bundle)
                context.startActivity(this)
            }
        }
    }


    /**
     * Builds the Dagger component with this activity as the module's view and injects this
     * activity's fields.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerReadingExcellentComponent
                .builder()
                .appComponent(appComponent)
                .readingExcellentModule(ReadingExcellentModule(this))
                .build()
                .inject(this)
    }

    /**
     * Returns the layout resource for the base class to inflate; it does not inflate anything
     * itself.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.reading_activity_reading_excellent
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent.extras?.also {
            // Any "from" value other than "teacher", including a missing one, is treated as the
            // student path.
            isTeacher = it.getString("from") == "teacher"
            readingId = it.getLong("readingId")
            if (!isTeacher) {
                minScore = it.getInt("minScore")
                textId = it.getLong("textId")
                textName = it.getString("textName")
            }
            isEnd = it.getBoolean("end")
        }
        // The views are built before the request so that excellentAdapter() is non-null when the
        // presenter delivers results.
        this.initViews()
        mPresenter?.excellentList(readingId)
    }

    private fun initViews() {
        findViewById<TextView>(R.id.reading_tv_title).text = "优秀榜"
        adapter = ReadingUserScoreAdapter().apply {
            this.displayType = 3
            this.emptyView = PublicEmptyView(this@ReadingExcellentActivity)
        }
        findViewById<RecyclerView>(R.id.reading_excellent_recycler).also {
            it.layoutManager = LinearLayoutManager(this)
            // The divider is 0.5dp high, light grey and inset by 15dp horizontally.
            RecyclerViewDivider(this, 0, SizeUtil.dp2px(0.5F), Color.parseColor("#EDEDED")).also { divider ->
                divider.setMarginHorizontal(SizeUtil.dp2px(15F))
                it.addItemDecoration(divider)
            }
        }.apply {
            // Inside apply, adapter means the RecyclerView's property, so the activity's field has
            // to be qualified with this@.
            this.adapter = this@ReadingExcellentActivity.adapter
        }
        findViewById<FrameLayout>(R.id.reading_excellent_fl_challenge).also {
            // Teachers never see the challenge area, so only the student path can reach the button
            // below.
            it.visibility = if (isTeacher) View.GONE else View.VISIBLE
        }
        findViewById<Button>(R.id.reading_excellent_bt_to_challenge).setOnClickListener {
            // Once the task has ended, a tap only shows a toast; otherwise it routes into reading
            // with the student extras.
            if (isEnd) ToastUtil.show(this, "任务已结束") else
                ReadingRouteHelper.toReading(readingId, minScore, textId, textName)
        }

        // Starts with no data and the tips panel hidden until the presenter answers.
        adapter?.setNewData(null)
        tipsViewVisibility(View.GONE)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Returns null only if it is called before initViews.
     */
    override fun excellentAdapter(): ReadingUserScoreAdapter? {
        return adapter
    }

    /**
     * GONE clears the list background and VISIBLE gives it the rounded white drawable; INVISIBLE
     * changes only the tips panel and leaves the background as it was.
     */
    override fun tipsViewVisibility(visibility: Int) {
        findViewById<View>(R.id.reading_excellent_layout_tips).also {
            it.visibility = visibility
        }
        when (visibility) {
            View.GONE -> {
                findViewById<RecyclerView>(R.id.reading_excellent_recycler).also {
                    it.background = null
                }
            }
            View.VISIBLE -> {
                findViewById<RecyclerView>(R.id.reading_excellent_recycler).also {
                    it.background = ContextCompat.getDrawable(this, R.drawable.reading_bg_c_white_r6)
                }
            }
        }
    }
    /**
     * Runs on the main thread and repeats the initial request with the same readingId, so a newly
     * published work shows up in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(event : PublishReadingWorkEvent){
        mPresenter?.excellentList(readingId)
    }
}
