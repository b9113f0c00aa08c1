package com.calvevan.reading.readaloud.mvp.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

/**
 * description 听朗读第一层页面适配器
 */

class ReadAloudTeachingMaterialAdapter : BaseQuickAdapter<TeachingMaterialEntity, BaseViewHolder>(R.layout.read_aloud_item_layout_teaching_material) {

    override fun convert(helper: BaseViewHolder, item: TeachingMaterialEntity) {
        // The placeholder shows while loading, on error and for an empty cover URL; the load also
        // replaces any earlier one on a reused row.
        GlideUtil.loadImage(helper.getView<ImageView>(R.id.read_aloud_teaching_material_iv_cover), item.coverUrl, R.drawable.public_icon_placeholder, R.drawable.public_icon_placeholder)

        helper.getView<TextView>(R.id.read_aloud_teaching_material_tv_title).text = item.title
    }
}
