/*
 * Binds each string item to the TextView with id textview in item_layout_read_aloud, for a list
 * driven by BaseQuickAdapter's data list.
 */
package com.calvevan.reading.readaloud.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.reading.readaloud.R

class ReadAloudRecycleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_layout_read_aloud) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val view = helper.getView<TextView>(R.id.textview)
        // A null item is passed straight to the TextView, which shows it as empty text.
        view.text = item
    }

}
