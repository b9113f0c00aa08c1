package com.calvevan.reading.readaloud.mvp.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.StringUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

/**
 * description 听朗读第一层页面适配器
 */

class ReadAloudTeachingMaterialAdapter : BaseQuickAdapter<TeachingMaterialEntity, BaseViewHolder>(R.layout.read_aloud_item_layout_teaching_material) {

    override fun convert(helper: BaseViewHolder, item: TeachingMaterialEntity) {
        // Glide is only called when a cover URL exists. The placeholder shows while loading and on
        // error.
        if (!StringUtil.isEmpty(item.coverUrl)) {
            GlideUtil.loadImage(helper.getView<ImageView>(R.id.read_aloud_teaching_material_iv_cover), item.coverUrl, R.drawable.public_icon_placeholder, R.drawable.public_icon_placeholder)
        } else {
            helper.getView<ImageView>(R.id.read_aloud_teaching_material_iv_cover).setImageResource(R.drawable.public_icon_placeholder)
        }

        helper.getView<TextView>(R.id.read_aloud_teaching_material_tv_title).text = item.title
    }
}
