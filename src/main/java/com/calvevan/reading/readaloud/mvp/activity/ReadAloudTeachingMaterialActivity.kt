/*
 * Shows the teaching materials as a two-column grid. Tapping one stores its title and book code in
 * the shared TeachingMaterialDataMapper, saves the book code through SpUtil and opens
 * ReadAloudTeachingMaterialListActivity with the material's id. loadData asks the presenter for
 * the materials, and the presenter hands them back through showTeachingMaterial, which fills the
 * grid. Later screens read the mapper state set here, so onDestroy resets it. A
 * PublishReadAloudEvent delivered on the main thread closes the screen.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.utils.SpUtil
import com.project.common.view.RecyclerViewDivider
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.event.PublishReadAloudEvent
import com.calvevan.reading.readaloud.mvp.adapter.ReadAloudTeachingMaterialAdapter
import com.calvevan.reading.readaloud.mvp.base.BaseMvpActivity
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudTeachingMaterialPresenterImpl
import com.calvevan.reading.readaloud.mvp.view.ReadAloudTeachingMaterialView
import com.calvevan.reading.readaloud.utils.Constant
import kotlinx.android.synthetic.main.read_aloud_list_layout_teaching_material.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadAloudTeachingMaterialActivity : BaseMvpActivity<ReadAloudTeachingMaterialView, ReadAloudTeachingMaterialPresenterImpl>(), ReadAloudTeachingMaterialView {

    /**
     * Created on first read of presenter, so every later read returns the same instance.
     */
    private val presenterLazy = lazy { ReadAloudTeachingMaterialPresenterImpl(this) }

    companion object {
        /**
         * Nothing is ever put into this bundle, so start always launches the activity with no
         * extras.
         */
        private val bundle = Bundle()
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, ReadAloudTeachingMaterialActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.read_aloud_list_layout_teaching_material
    }

    override fun setupView() {
        super.setupView()
        val layoutManager = GridLayoutManager(activity, 2)
        read_aloud_recycler_teaching_material.setVisibility(View.VISIBLE)
        read_aloud_recycler_teaching_material.setLayoutManager(layoutManager);
        val divider = RecyclerViewDivider(activity, 2,
                ScreenUtils.dip2px(activity, 16f), 0)
        // The 16dp top padding leaves a gap above the first row. With clipToPadding false, rows
        // scroll through that gap instead of being cut off at its edge.
        read_aloud_recycler_teaching_material.rvRecycler.setPadding(0, SizeUtil.dp2px(16f), 0, 0);
        read_aloud_recycler_teaching_material.rvRecycler.setClipToPadding(false)
        read_aloud_recycler_teaching_material.rvRecycler.addItemDecoration(divider);
        //设置列表适配器
        read_aloud_recycler_teaching_material.setAdapter(ReadAloudTeachingMaterialAdapter::class.java)
        //绑定监听器
        read_aloud_recycler_teaching_material.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes the list's current data, which showTeachingMaterial filled
                // with TeachingMaterialEntity items, so the cast below holds for any row of that
                // list.
                val dataList = read_aloud_recycler_teaching_material.data
                val entity = dataList[position] as TeachingMaterialEntity
                TeachingMaterialDataMapper.parentTitle = entity.title
                TeachingMaterialDataMapper.bookCode = entity.bookCode
                // The book code is saved after the mapper field is set, so the stored value is the
                // one just tapped.
                SpUtil.setData(Constant.getSaveRecordSelectIndex(), TeachingMaterialDataMapper.bookCode)
                // entity.id becomes the parentId whose chapter list the next screen loads.
                ReadAloudTeachingMaterialListActivity.open(activity, entity.title, entity.id)
            }

        })

    }

    override fun loadData() {
        presenter.getTeachingMaterial(activity)
    }

    override val presenter: ReadAloudTeachingMaterialPresenterImpl get() {
        return presenterLazy.value
    }

    override fun showTeachingMaterial(teachingMaterialList: ArrayList<TeachingMaterialEntity>) {
        read_aloud_recycler_teaching_material.setData(teachingMaterialList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets every mapper field this flow fills, including the chapter and reading-text lists,
        // so a later visit does not start with the previous material's data.
        TeachingMaterialDataMapper.parentId = -1L
        TeachingMaterialDataMapper.parentTitle = ""
        TeachingMaterialDataMapper.bookCode = ""
        TeachingMaterialDataMapper.chapterContentList.clear()
        TeachingMaterialDataMapper.readingTextList().clear()
    }


    /**
     * Any publish event finishes this screen, whichever material it came from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAloudPublish(event: PublishReadAloudEvent) {
        finishActivity()
    }
}
