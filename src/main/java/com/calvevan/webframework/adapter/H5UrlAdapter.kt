/*
 * Adapter for a list of URL strings: each row of layout_item_h5_url shows one string in tv_url,
 * and the adapter starts with no data.
 */
package com.calvevan.webframework.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.webframework.R

/**
 *　描述：H5地址 适配器
 */
class H5UrlAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_item_h5_url, null) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_url, item)
    }
}
