/*
 * Binds each string to the same read-aloud item layout as ReadAloudRecycleAdapter, but forces the
 * text white so it reads on a dark background.
 */
package com.calvevan.reading.readaloud.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.readaloud.R

class ReadAloudRecycleWhiteAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_layout_read_aloud) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val view = helper.getView<TextView>(R.id.textview)
        // The colour is set on every bind, so recycled views never keep a colour from elsewhere.
        view.setTextColor(Color.WHITE)
        view.text = item
    }

}
