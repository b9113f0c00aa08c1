/*
 * Lists chapters in a dialog and marks the currently playing chapter with a highlight colour and a
 * visible listening icon. setCurrentPlayChapter stores that chapter and rebinds every row. Binding
 * the row whose id matches then asks the ScrollToCallback to scroll to it.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

class ReadAloudDialogTeachingMaterialListAdapter : BaseQuickAdapter<TeachingMaterialEntity, BaseViewHolder>(R.layout.read_aloud_item_dialog_layout_chapter) {

    private var chapterEntity: TeachingMaterialEntity? = null
    private var scrollToCallback: ScrollToCallback? = null

    fun setCurrentPlayChapter(chapterEntity: TeachingMaterialEntity?) {
        this.chapterEntity = chapterEntity
        this.notifyDataSetChanged()
    }

    fun setScrollToCallback(scrollToCallback: ScrollToCallback) {
        this.scrollToCallback = scrollToCallback
    }

    override fun convert(helper: BaseViewHolder, item: TeachingMaterialEntity) {
        val tvChapterTitle = helper.getView<TextView>(R.id.read_aloud_tv_chapter_title)
        tvChapterTitle.text = item.title
        tvChapterTitle.setTextColor(Color.parseColor(if (chapterEntity?.id == item.id) "#A42DD4" else "#303030"))
        helper.getView<ImageView>(R.id.read_aloud_iv_aloud_chapter_listening).visibility = if (chapterEntity?.id == item.id) View.VISIBLE else View.GONE
        // The scroll request fires on every bind of the matching row, including rebinds after
        // notifyDataSetChanged and rebinds caused by scrolling.
        if (chapterEntity?.id == item.id) {
            scrollToCallback?.scrollTo(helper.layoutPosition)
        }
    }
}
