/*
 * Full-screen, bottom-anchored dialog fragment listing the teaching-material chapters from
 * TeachingMaterialDataMapper, with the currently playing chapter handed to the adapter. Callers
 * set the playing chapter and a choice callback, then call show. Tapping a row scrolls to it,
 * calls dismiss and reports the row position. Tapping the close icon or the backdrop only closes
 * the dialog.
 */
package com.calvevan.reading.readaloud.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.adapter.ReadAloudDialogTeachingMaterialListAdapter
import com.calvevan.reading.readaloud.mvp.adapter.ScrollToCallback
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper

class ReadAloudChapterListDialog : DialogFragment() {
    private var adapter: ReadAloudDialogTeachingMaterialListAdapter? = null
    /**
     * Stores the chapter so that onViewCreated can apply it later, and forwards it immediately if
     * the adapter already exists. This means it may be called either before or after show.
     */
    fun setCurrentPlayChapter(chapterEntity: TeachingMaterialEntity?) {
        this.chapterEntity = chapterEntity
        adapter?.setCurrentPlayChapter(chapterEntity)
    }

    private var chapterEntity: TeachingMaterialEntity? = null
    private var chooseItem: ChooseAloudChapterItem? = null

    fun setChooseAloudChapterItemCallback(chooseItem: ChooseAloudChapterItem) {
        this.chooseItem = chooseItem
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.read_aloud_dialog_layout_teaching_material_chapter_list, container)
    }

    /**
     * Reapplied on every start: it sets a transparent background and makes the window fill the
     * screen, so the layout's rl_parent backdrop covers everything outside the list.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                it.attributes = this
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header text is the mapper's parent title followed by a fixed suffix.
        view!!.findViewById<TextView>(R.id.read_aloud_tv_teaching_material).text = String.format(TeachingMaterialDataMapper.parentTitle + "部编版")
        view!!.findViewById<ImageView>(R.id.read_aloud_iv_close_dialog).setOnClickListener { this@ReadAloudChapterListDialog.dismiss() }
        // Tapping the backdrop outside the list closes the dialog.
        view!!.findViewById<RelativeLayout>(R.id.rl_parent).setOnClickListener { this@ReadAloudChapterListDialog.dismiss() }
        // Swallows clicks on the list area so they don't reach rl_parent and close the dialog
        view!!.findViewById<RelativeLayout>(R.id.rl_list).setOnClickListener { }
        adapter = ReadAloudDialogTeachingMaterialListAdapter()
        adapter?.run {
            // Rows come from the mapper's readingTextList, so item positions are indices into that
            // list.
            setNewData(TeachingMaterialDataMapper.readingTextList())
            setScrollToCallback(object : ScrollToCallback {
                override fun scrollTo(position: Int) {
                }
            })
            // Scrolls to the tapped row and dismisses, then passes the position to chooseItem;
            // this last step is skipped if no callback was set.
            adapter?.setOnItemClickListener { adapter, view, position ->
                this@ReadAloudChapterListDialog.view!!.findViewById<RecyclerView>(R.id.read_aloud_dialog_recycler_teaching_material).scrollToPosition(position)
                dismiss()
                chooseItem?.chooseItem(position)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.read_aloud_dialog_recycler_teaching_material).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.read_aloud_dialog_recycler_teaching_material).adapter = adapter
        // Applies any chapter that was stored before the view existed, now that the adapter is
        // attached.
        adapter?.setCurrentPlayChapter(chapterEntity)
    }

    fun show(fragmentManager: FragmentManager) {
        // Shows the dialog under a fixed tag.
        show(fragmentManager, "朗读教材目录")
    }
}
