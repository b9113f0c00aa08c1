/*
 * Screen for picking a reading text from two linked lists: a left list of labels and a right list
 * of texts with sticky headers, both filled from the shared TextListDataMapper instance. open()
 * passes the previous selection as extras. initData reads those extras before initViews builds the
 * adapters, so both lists start with that selection marked. Tapping a label scrolls the right list
 * to the first text with that gradeId. Tapping a text returns title, label id, text id and
 * position with RESULT_OK and finishes.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.tools.ScreenUtils
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.di.component.DaggerReadingTextSelectComponent
import com.calvevan.reading.readaloud.di.module.ReadingTextSelectModule
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.adapter.ReadingTextClickCallback
import com.calvevan.reading.readaloud.mvp.adapter.ReadingTextLeftClickCallback
import com.calvevan.reading.readaloud.mvp.adapter.ReadingTextSelectAdapter
import com.calvevan.reading.readaloud.mvp.adapter.ReadingTextSelectLeftAdapter
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextSelectContract
import com.calvevan.reading.readaloud.mvp.manager.TextListDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.ReadingTextSelectPresenter

import me.jingbin.library.ByRecyclerView
import me.jingbin.library.decoration.SpacesItemDecoration
import me.jingbin.library.stickyview.StickyLinearLayoutManager

class ReadingTextSelectActivity : BaseActivity<ReadingTextSelectPresenter>(),
        ReadingTextSelectContract.View {

    /**
     * Set in initViews to the screen height divided by 45dp in pixels, using integer division: for
     * example 1920 / 135 = 14.
     */
    private var size = 6

    private var selectedTextPosition = 0
    /**
     * -1 means nothing is selected. A label of -1 scrolls the right list to the top, and a text id
     * of -1 marks the first row.
     */
    private var selectedLabelId: Long = -1
    private var selectedTextId: Long = -1

    /**
     * Created on the first showLoading call and reused after that.
     */
    private var dialog: Dialog? = null

    private var leftAdapter: ReadingTextSelectLeftAdapter? = null
    private var rightAdapter: ReadingTextSelectAdapter? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerReadingTextSelectComponent.builder().appComponent(appComponent)
                .readingTextSelectModule(ReadingTextSelectModule(this))
                .build().inject(this)
    }

    /**
     * Supplies the layout whose view ids every findViewById call below depends on.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.readaloud_activity_reading_text_select
    }

    /**
     * Runs only from initData, after the selection fields have been read from the extras.
     */
    private fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "课文筛选"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            killMyself()
        }

        // Stays disabled until emptyData enables it.
        findViewById<LinearLayout>(R.id.reading_text_ll_empty_view).isEnabled = false

        leftAdapter = ReadingTextSelectLeftAdapter().apply {
            callback = object : ReadingTextLeftClickCallback {
                override fun click(position: Int, labelId: Long) {
                    // After this scroll is posted, control still falls through to the gradeId
                    // search below.
                    if (labelId == -1L) {
                        findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).postDelayed({
                            findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).scrollToPosition(0)
                            leftAdapter?.notifyDataSetChanged()
                        }, 200)
                    }
                    // Stops at the first text whose gradeId equals the label. For example, with
                    // gradeIds [3, 3, 5] and label 5, the list scrolls to index 2. The return
                    // exits click, so only one scroll is posted.
                    rightAdapter?.data?.forEachIndexed { index, item ->
                        if (item.gradeId == labelId) {
                            findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).postDelayed({
                                findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).scrollToPosition(index)
                                leftAdapter?.notifyDataSetChanged()
                            }, 200)
                            return
                        }
                    }
                }
            }

            // Gives the left adapter the incoming label so it can mark it.
            selectedLabelId = this@ReadingTextSelectActivity.selectedLabelId
        }
        findViewById<RecyclerView>(R.id.reading_text_recycler_left).apply {
            layoutManager = LinearLayoutManager(myself())
            adapter = leftAdapter

        }

        // Turns off pull-to-refresh, which this list does not use.
        findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).setRefreshEnabled(false)
        rightAdapter = ReadingTextSelectAdapter().apply {
            selectedTextId = this@ReadingTextSelectActivity.selectedTextId
            clickCallback = object : ReadingTextClickCallback {
                override fun click(position: Int, bean: TeachingMaterialEntity) {
                    rightAdapter?.apply {
                        // Row 0 stands for no specific text, so it yields -1. Any other row yields
                        // that entity's id.
                        this.selectedTextId = if (position == 0) {
                            -1
                        } else {
                            bean.id
                        }
                        // Redraws the previously clicked row before lastClickPosition is
                        // overwritten. Doing it in the other order would redraw the new row
                        // instead.
                        refreshNotifyItemChanged(this.lastClickPosition)
                        this.lastClickPosition = position
                        val intent = Intent()
                        intent.putExtra("selectedName", bean.title)
                        // These keys match the ones open() writes, so the caller can pass them
                        // straight back when it reopens this screen. The label comes from the left
                        // adapter's current value.
                        intent.putExtra("selectedLabelId", leftAdapter?.selectedLabelId)
                        intent.putExtra("selectedTextId", this.selectedTextId)
                        intent.putExtra("selectedTextPosition", this.lastClickPosition)
                        // The result has to be set before done() finishes the activity.
                        setResult(Activity.RESULT_OK, intent)
                        done()
                    }

                }

                override fun done() {
                    killMyself()
                }
            }
        }

        // Takes the adapter so it can pin the header rows while the list scrolls.
        val layoutManager = StickyLinearLayoutManager(myself(), rightAdapter)
        findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).layoutManager = layoutManager
        SpacesItemDecoration(myself(), LinearLayoutManager.VERTICAL).setParam(
                R.color.readaloud_color_f0f4f8, 1, 15F, 15F).let {
            findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).addItemDecoration(it)
        }

        // Set before the adapter is attached, so the first click redraws the row that started out
        // selected.
        rightAdapter?.lastClickPosition = selectedTextPosition
        findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).adapter = rightAdapter

        size = ScreenUtils.getScreenHeight(myself()) / ScreenUtils.dip2px(myself(), 45F)
        // The left list is filled before the right one, and both come from the mapper singleton
        // rather than from the presenter.
        setLeftData(TextListDataMapper.instances.textLabelList)
        setRightData(TextListDataMapper.instances.textList)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without extras the defaults stay (0, -1, -1). When a bundle lacks a key, Bundle returns
        // 0 rather than -1.
        intent.extras?.let {
            selectedLabelId = it.getLong("selectedLabelId")
            selectedTextId = it.getLong("selectedTextId")
            selectedTextPosition = it.getInt("selectedTextPosition")
        }
        // This must come after the extras are read, because the adapters copy the selection
        // fields.
        initViews()
    }

    override fun showLoading() {
        if (this.dialog == null) {
            this.dialog = DialogFactory.createLoadingDialog(this)
        }

        this.dialog?.apply {
            // Guards against showing the same dialog twice.
            if (!this.isShowing) {
                this.show()
            }
        }
    }

    override fun hideLoading() {
        // Does nothing if showLoading was never called.
        this.dialog?.apply {
            if (this.isShowing) {
                this.dismiss()
            }
        }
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

    override fun myself(): Activity {
        return this
    }

    /**
     * Replaces both lists with the empty view. setRightData reverses this.
     */
    override fun emptyData() {
        findViewById<LinearLayout>(R.id.reading_text_ll_empty_view).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.reading_text_ll_empty_view).isEnabled = true
        findViewById<RecyclerView>(R.id.reading_text_recycler_left).visibility = View.GONE
        findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).visibility = View.GONE
    }

    override fun setLeftData(data: ArrayList<TeachingMaterialEntity>) {
        findViewById<RecyclerView>(R.id.reading_text_recycler_left).visibility = View.VISIBLE
        leftAdapter?.setNewData(data)
    }

    /**
     * Hides the empty view again, so data arriving after emptyData restores the lists.
     */
    override fun setRightData(data: ArrayList<TeachingMaterialEntity>) {
        findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.reading_text_ll_empty_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.reading_text_ll_empty_view).isEnabled = false
        rightAdapter?.setNewData(data)

        // Waits 200 ms before scrolling so the new rows are laid out first, then restores the
        // incoming text position.
        findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).postDelayed({
            findViewById<ByRecyclerView>(R.id.reading_text_recycler_right).scrollToPosition(selectedTextPosition)
        }, 200)
    }

    companion object {

        /**
         * Bundles the previous selection under the keys that initData reads, and starts this
         * screen for a result.
         */
        fun open(activity: Activity, selectedLabelId: Long, selectedTextId: Long, selectedTextPosition: Int) {
            val bundle = Bundle().apply {
                putLong("selectedLabelId", selectedLabelId)
                putLong("selectedTextId", selectedTextId)
                putInt("selectedTextPosition", selectedTextPosition)
            }
            startForResult(activity, bundle)
        }

        private fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, ReadingTextSelectActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        private fun startForResult(activity: Activity, bundle: Bundle) {
            val intent = Intent(activity, ReadingTextSelectActivity::class.java)
            intent.putExtras(bundle)
            // Request code 1 is what the caller's result handler should match.
            activity.startActivityForResult(intent, 1)
        }
    }

}
