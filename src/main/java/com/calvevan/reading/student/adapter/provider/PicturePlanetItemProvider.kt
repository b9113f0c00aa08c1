/*
 * Binds the picture-planet row. A horizontal RecyclerView shows the entity's picturePlanetBooks
 * through a MustReadAdapter, and the title view's more button opens StudentMoreBookActivity.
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

class PicturePlanetItemProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return Constant.TYPE_PICTURE_PLANET
    }

    override fun layout(): Int {
        return R.layout.student_layout_item_picture_planet
    }

    /**
     * The layout manager and adapter are built once per recycled holder. On rebinds, the existing
     * MustReadAdapter gets the new list through setNewData.
     */
    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity, position: Int) {
        val recyclerView: RecyclerView = helper.getView(R.id.recyclerView)
        if (recyclerView.layoutManager == null) {
            val layoutManager = LinearLayoutManager(helper.itemView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
        }
        if (recyclerView.adapter == null) {
            // The first bind requires picturePlanetBooks to be non-null.
            val bookAdapter = MustReadAdapter(data.picturePlanetBooks!!)
            recyclerView.adapter = bookAdapter
        }else{
            (recyclerView.adapter as MustReadAdapter).setNewData(data.picturePlanetBooks)
        }
        // A fresh listener replaces the previous one on every bind. It passes a fixed title and
        // the value 22 and uses nothing from the bound entity.
        helper.itemView.findViewById<CommonLibraryTitleView>(R.id.clt_view).setOnMoreClickListener(
            object : CommonLibraryTitleView.OnMoreClickListener{
                override fun onClick(v: View) {
                    StudentMoreBookActivity.startActivity(mContext, "绘本星球", 22)
                }
            })
    }
}
