/*
 * Renders a teacher's book desk, where tapping a row either opens the book or, in edit mode,
 * toggles its selection. The edit flag and the selected-id list both live on
 * TeacherMyBookDeskActivity, so this adapter reads and changes that shared state. Rows must be
 * rebound after isEdit changes before the checkboxes show or hide.
 */
package com.calvevan.reading.teacher.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IReaderService
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherMyBookDeskActivity
import com.calvevan.reading.teacher.entity.BookDeskEntity

class TeacherBookDeskAdapter :BaseQuickAdapter<BookDeskEntity,BaseViewHolder>(R.layout.teacher_item_book_desk){
    override fun convert(helper: BaseViewHolder, item: BookDeskEntity) {
        helper.itemView.findViewById<TextView>(R.id.tv_book_desc).text=item.name
        GlideUtil.loadImage(helper.itemView.findViewById<ImageView>(R.id.iv_book_img),item.coverPath)
        helper.itemView.findViewById<CheckBox>(R.id.cb_checked).visibility=if(TeacherMyBookDeskActivity.isEdit)View.VISIBLE else View.GONE
        // The checked state is recomputed from the shared id list on every bind, so a recycled row
        // never keeps another item's check mark.
        helper.itemView.findViewById<CheckBox>(R.id.cb_checked).isChecked=TeacherMyBookDeskActivity.list.contains(item.id)
        helper.itemView.setOnClickListener {
            if(TeacherMyBookDeskActivity.isEdit){
                // The checkbox and the id list change together, so the next rebind shows the same
                // state.
                if(helper.itemView.findViewById<CheckBox>(R.id.cb_checked).isChecked){
                    helper.itemView.findViewById<CheckBox>(R.id.cb_checked).isChecked=false
                    TeacherMyBookDeskActivity.list.remove(item.id)
                }else{
                    helper.itemView.findViewById<CheckBox>(R.id.cb_checked).isChecked=true
                    TeacherMyBookDeskActivity.list.add(item.id)
                }
            }else{
                // The reader service is looked up through the router. If none is provided, the tap
                // does nothing.
                RouterUtil.provide<IReaderService>(IReaderService::class.java)?.openBook(mContext,item.bookId,item.formatType,item.pathUrl)
            }
        }
    }


}
