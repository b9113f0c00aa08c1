/*
 * Supplies the interactive-class entry of a multi-type list under its own layout and view type.
 * Once bound, a tap on its image opens a page on the H5 domain in WebPageActivity.
 */
package com.calvevan.lib.reading.adapter.provider

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.api.Api
import com.calvevan.lib.reading.R
import com.calvevan.webframework.WebPageActivity

/**
 * 互动课堂
 */
class InteractiveClassProvider : BaseItemProvider<NewNormalMultipleEntity<Any>, BaseViewHolder>() {

    override fun layout(): Int = R.layout.reading_layout_interactive_class

    override fun viewType(): Int = 1044504

    override fun convert(helper: BaseViewHolder, data: NewNormalMultipleEntity<Any>?, position: Int) {
        helper.itemView.findViewById<ImageView>(R.id.iv_interactive_class).setOnClickListener {
            WebPageActivity.openWebPage(mContext, "${Api.H5_DOMAIN}/new-york/#/course?auditionFlag=2")
        }
    }
}
