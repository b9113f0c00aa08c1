/*
 * Binds the "探秘世界" list item. It shows the entity's secretWorldBooks in a horizontal list through
 * a MustReadAdapter and wires the title view's "more" action to open StudentMoreBookActivity.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentMoreBookActivity
import com.calvevan.reading.student.adapter.MustReadAdapter
import com.calvevan.reading.student.entity.NormalMultipleEntity
import com.calvevan.reading.student.utils.Constant
import com.calvevan.reading.student.view.CommonLibraryTitleView

//探秘世界
class SecretWorldItemProvider :  BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int { return Constant.TYPE_SECRET_WORLD }
    override fun layout(): Int { return R.layout.student_layout_item_secret_world }
    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // The layout manager and adapter are created only the first time this view is bound; a
        // recycled view keeps both and just receives the new book list through setNewData.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
        if (recyclerView.adapter == null) {
            // The first bind requires secretWorldBooks to be non-null, while later binds pass it
            // to setNewData unchecked.
            recyclerView.adapter = MustReadAdapter(data.secretWorldBooks!!)
        } else {
            (recyclerView.adapter as MustReadAdapter).setNewData(data.secretWorldBooks)
        }
        // The listener is replaced on every bind and always opens the same list, passing the title
        // text and the value 19 to the activity.
        helper.itemView.findViewById<CommonLibraryTitleView>(com.calvevan.reading.student.R.id.clt_view).setOnMoreClickListener(object : CommonLibraryTitleView.OnMoreClickListener {
            override fun onClick(v: View) { //跳转到更多探秘世界书籍
                StudentMoreBookActivity.startActivity(mContext, "探秘世界", 19)
            }
        })
    }
}
