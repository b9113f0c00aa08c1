/*
 * Shows bookshelf entries with a checkbox, using the static isEdit and list on
 * StudentBookshelfActivity as a shared selection model. In edit mode, a tap toggles the checkbox
 * and adds the item's id to list or removes it. Outside edit mode, a tap asks the router for an
 * IReaderService and opens the book using its bookId, format type and path. Checkbox visibility is
 * set only in convert, so a change to isEdit appears only once rows are bound again.
 */
package com.calvevan.reading.student.adapter

import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IReaderService
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentBookshelfActivity
import com.calvevan.reading.student.entity.BookShelfEntity

class BookshelfAdapter : BaseQuickAdapter<BookShelfEntity, BaseViewHolder>
(R.layout.student_layout_bookshelf_item, null) {

    override fun convert(helper: BaseViewHolder, item: BookShelfEntity) {

        if (StudentBookshelfActivity.isEdit) {
            helper.itemView.findViewById<CheckBox>(R.id.checkbox).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
        }
        // The checked state comes from the shared list rather than from the view, so a recycled
        // row does not keep another item's tick.
        helper.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked =
                StudentBookshelfActivity.list.contains(item.id)
        helper.setText(R.id.tv_name, item.name)

        GlideUtil.loadImage(helper.itemView.findViewById<NiceImageView>(R.id.iv_image),
                item.coverPath)
        helper.itemView.setOnClickListener {
            if (StudentBookshelfActivity.isEdit) {
                if (helper.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    helper.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = false
                    // The view and the shared list are updated together, so a later rebind matches
                    // what the user sees. Selection is keyed by item.id, while opening a book uses
                    // item.bookId.
                    StudentBookshelfActivity.list.remove(item.id)
                } else {
                    helper.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = true
                    StudentBookshelfActivity.list.add(item.id)
                }

            } else {
                // When provide returns null, the safe call skips openBook and the tap does
                // nothing.
                RouterUtil.provide<IReaderService>(IReaderService::class.java)?.let {
                    it.openBook(mContext, item.bookId, item.formatType, item.pathUrl)
                }

            }


        }

    }

}
