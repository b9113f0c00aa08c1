/*
 * Renders one list row as a single image. The image is the first string in the entity's list,
 * loaded through GlideUtil, or a bundled drawable when that list is empty. Tapping the image opens
 * the composition correction record page in WebPageActivity.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.reading.composition.util.CompositionWebRoute
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.entity.BaseMultiEntity
import com.calvevan.reading.teacher.util.Constant
import com.calvevan.webframework.WebPageActivity

class AICompositionProvider : BaseItemProvider<BaseMultiEntity<String>,
        BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.teacher_layout_item_ai_composition
    }

    override fun viewType(): Int {
        return Constant.TYPE_AI_COMPOSITION
    }

    override fun convert(helper: BaseViewHolder, data: BaseMultiEntity<String>, position: Int) {
        val iv = helper.getView<ImageView>(R.id.iv_composition)
        // Only index 0 is read and any later entries are ignored; the emptiness check keeps
        // data.list[0] from throwing on an empty list.
        if ((data.list.isNotEmpty()) && data.list.isNotEmpty()) {
            GlideUtil.loadImage(iv, data.list[0])
        } else {
            // The fallback is set explicitly so that a recycled holder does not keep showing an
            // earlier row's image.
            iv.setImageResource(R.drawable.public_icon_ai_composition)
        }
        // The listener is replaced on every bind. The click ignores the row data and always opens
        // the same route.
        iv.setOnClickListener {
            WebPageActivity.openWebPage(mContext, CompositionWebRoute.COMPOSITION_CORRECT_RECORD)
        }
    }
}
