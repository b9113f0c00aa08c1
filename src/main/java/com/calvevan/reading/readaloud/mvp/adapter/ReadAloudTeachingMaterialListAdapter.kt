/*
 * Binds second-level chapter rows with a title, a listen count and a read-aloud count. Taps on the
 * listen icon go to a TeachingMaterialItemClickListener with the row's position.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

/**
 * description 听朗读第二层页面适配器
 */

class ReadAloudTeachingMaterialListAdapter : BaseQuickAdapter<TeachingMaterialEntity, BaseViewHolder>(R.layout.read_aloud_teaching_material_item_layout_chapter) {

    /**
     * This listener is optional; until setClickListener is called, taps on the icon do nothing.
     */
    private var clickListener: TeachingMaterialItemClickListener? = null

    fun setClickListener(clickListener: TeachingMaterialItemClickListener) {
        this.clickListener = clickListener
    }

    override fun convert(helper: BaseViewHolder, item: TeachingMaterialEntity) {
        helper.getView<TextView>(R.id.read_aloud_tv_chapter_title).text = item.title
        helper.getView<TextView>(R.id.read_cloud_tv_count_listen_aloud_chapter).text = item.playNumber.toString()
        helper.getView<TextView>(R.id.read_aloud_tv_count_read_aloud_chapter).text = item.reciteNumber.toString()

        helper.getView<ImageView>(R.id.read_aloud_iv_listen_aloud_chapter).setOnClickListener {
            if (clickListener != null) {
                // The position is read from layoutPosition when the tap happens, so the receiver
                // must look up the item in the adapter's data itself.
                clickListener!!.click(helper.layoutPosition)
            }
        }
    }
}
