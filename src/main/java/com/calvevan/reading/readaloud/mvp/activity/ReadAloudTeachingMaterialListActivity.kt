/*
 * Lists the chapters of one teaching material, chosen by the parentId in the intent, and opens
 * ReadAloudChapterActivity for the chosen row. Row taps and the adapter's own clicks both go
 * through itemClickListener, which checks the position against
 * TeachingMaterialDataMapper.readingTextList. When that list is too short, the click is remembered
 * in clickPosition and toNext and the data is reloaded. showTeachingMaterial then either completes
 * the open or refreshes the list. A ReRequestTeachingMaterialChapterListEvent resets the mapper's
 * parentId and reloads, and a PublishReadAloudEvent closes the screen.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.event.PublishReadAloudEvent
import com.calvevan.reading.readaloud.event.ReRequestTeachingMaterialChapterListEvent
import com.calvevan.reading.readaloud.mvp.adapter.ReadAloudTeachingMaterialListAdapter
import com.calvevan.reading.readaloud.mvp.adapter.TeachingMaterialItemClickListener
import com.calvevan.reading.readaloud.mvp.base.BaseMvpActivity
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudTeachingMaterialPresenterImpl
import com.calvevan.reading.readaloud.mvp.view.ReadAloudTeachingMaterialView
import kotlinx.android.synthetic.main.read_aloud_list_layout_teaching_material.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadAloudTeachingMaterialListActivity : BaseMvpActivity<ReadAloudTeachingMaterialView, ReadAloudTeachingMaterialPresenterImpl>(), ReadAloudTeachingMaterialView {
    private val presenterLazy = lazy { ReadAloudTeachingMaterialPresenterImpl(this) }

    private var parentId: Long = 0L
    /**
     * Stays 0 unless the caller used the four-argument open. At 0, the chapter screen is opened
     * without a from value.
     */
    private var from: Int = 0
    private var clickPosition: Int = 0
    private var toNext: Boolean = false

    companion object {
        /**
         * One bundle is shared by all launches and keeps whatever earlier calls put into it.
         */
        private val bundle = Bundle()
        fun open(context: Context, title: String, parentId: Long) {
            bundle.putString("title", title)
            bundle.putLong("parentId", parentId)
            // Removed so that a from value left by an earlier four-argument call does not carry
            // into this launch; getInt then falls back to 0.
            bundle.remove("from")
            start(context)
        }

        fun open(context: Context, title: String, parentId: Long, from: Int) {
            bundle.putString("title", title)
            bundle.putLong("parentId", parentId)
            bundle.putInt("from", from)
            start(context)
        }

        private fun start(context: Context) {
            val intent: Intent? = Intent(context, ReadAloudTeachingMaterialListActivity::class.java)
            intent?.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.read_aloud_list_layout_teaching_material
    }

    override fun setupView() {
        val layoutManager = LinearLayoutManager(activity)
        read_aloud_recycler_teaching_material_chapter.setVisibility(View.VISIBLE)
        read_aloud_recycler_teaching_material_chapter.setLayoutManager(layoutManager);
        read_aloud_recycler_teaching_material_chapter.setAdapter(ReadAloudTeachingMaterialListAdapter::class.java)
        read_aloud_recycler_teaching_material_chapter.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                itemClickListener.click(position)
            }

        })
        // The cast relies on the setAdapter call above having created a
        // ReadAloudTeachingMaterialListAdapter.
        val adapter = read_aloud_recycler_teaching_material_chapter.quickAdapter as ReadAloudTeachingMaterialListAdapter
        adapter.setClickListener(itemClickListener)
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            val title = bundle.getString("title", "一年级上")
            tv_title.text = title;
            parentId = bundle.getLong("parentId", 0)
            from = bundle.getInt("from", 0)
        }
        // Runs after parentId is read, because loadData sends parentId to the presenter. Without
        // extras it stays 0.
        loadData()
    }

    // A position past the loaded texts reloads the list first and opens the chapter afterwards
    private val itemClickListener = object: TeachingMaterialItemClickListener {
        override fun click(position: Int) {
            if (position < TeachingMaterialDataMapper.readingTextList().size) {
                if (from == 0) {
                    // A negative position is clamped, so -1 opens index 0.
                    ReadAloudChapterActivity.open(activity, if (position < 0) 0 else position)
                } else {
                    ReadAloudChapterActivity.open(activity, if (position < 0) 0 else position, from)
                }
            } else {
                // Example: with 10 texts loaded, a click at 12 stores clickPosition 12 and
                // reloads. If the reload brings 15 texts, showTeachingMaterial calls click(12),
                // which opens chapter 12.
                toNext = true;
                clickPosition = position;
                loadData()
            }
        }
    }

    override fun loadData() {
        presenter.getTeachingMaterialListList(activity, parentId)
    }

    override val presenter: ReadAloudTeachingMaterialPresenterImpl get() {
        return presenterLazy.value
    }

    override fun showTeachingMaterial(teachingMaterialList: ArrayList<TeachingMaterialEntity>) {
        // The click handler set toNext after asking for a reload. If the reloaded texts now reach
        // the remembered position, the chapter opens through the click handler and the list is not
        // refreshed. Otherwise the list is refreshed and toNext stays set.
        if (toNext && clickPosition < TeachingMaterialDataMapper.readingTextList().size) {
            itemClickListener.click(clickPosition)
            toNext = false;
        } else {
            read_aloud_recycler_teaching_material_chapter.setData(teachingMaterialList)
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun reRequest(event: ReRequestTeachingMaterialChapterListEvent) {
       // Delivered on a background thread. The mapper's parentId is set to -1, while the reload
       // still uses this activity's own parentId.
       TeachingMaterialDataMapper.parentId = -1
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAloudPublish(event: PublishReadAloudEvent) {
        finishActivity()
    }
}
