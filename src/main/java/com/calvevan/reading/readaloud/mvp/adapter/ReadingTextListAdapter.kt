/*
 * Binds teaching-material entries to card rows that show the cover, title, listen count and recite
 * count. A row click first stores the entry's bookCode in TeachingMaterialDataMapper. It then
 * saves that value through SpUtil under the key from Constant.getSaveRecordSelectIndex(). Only
 * after the save does it open ReadAloudTeachingMaterialListActivity with the entry's title and id.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudTeachingMaterialListActivity
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.utils.Constant

/**
 * 朗读--阅读文本的列表适配器
 */
class ReadingTextListAdapter : BaseQuickAdapter<TeachingMaterialEntity, BaseViewHolder>(R.layout.readaloud_item_layout_reading_text) {

    override fun convert(helper: BaseViewHolder, item: TeachingMaterialEntity) {
        // The background is chosen from layoutPosition and the current data size. With three
        // items, positions 0, 1 and 2 get top, white and bottom. With one item, position 0 takes
        // the first branch, so a lone row gets only the top-rounded background.
        val position = helper.layoutPosition
        // The first row gets the rounded top background and other rows get plain white, except the
        // last row at position data.size - 1.
        if (position == 0) {
            helper.itemView.setBackgroundResource(R.drawable.readaloud_bg_top_r5_color_fff)
        } else if (position == data.size - 1) {
            helper.itemView.setBackgroundResource(R.drawable.readaloud_bg_bottom_r5_color_fff)
        } else {
            helper.itemView.setBackgroundColor(Color.WHITE)
        }
        GlideUtil.loadImage(helper.getView<ImageView>(R.id.readaloud_reading_text_iv_cover), item.coverUrl)
        helper.getView<TextView>(R.id.readaloud_reading_text_tv_class).text = item.title
        helper.getView<TextView>(R.id.readaloud_reading_text_tv_count_listen).text = item.playNumber.toString()
        helper.getView<TextView>(R.id.readaloud_reading_text_tv_count_read).text = item.reciteNumber.toString()

        helper.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The mapper field is written first and then read back for the save, so the mapper
                // and the saved value hold the same bookCode.
                TeachingMaterialDataMapper.bookCode = item.bookCode
                SpUtil.setData(Constant.getSaveRecordSelectIndex(), TeachingMaterialDataMapper.bookCode)
                ReadAloudTeachingMaterialListActivity.open(mContext, item.title, item.id)
            }
        })
    }
}
