/*
 * Handles a choice in the long-press menu for one saved address. It rereads the saved list when
 * clicked, then either removes that address and reloads the screen's list, or copies the address
 * to the clipboard. Any other choice does nothing.
 */
package com.calvevan.webframework

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface

import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.webframework.utils.H5UrlCacheUtils

/**
 * 调试页面长按网页地址弹出的菜单：0 删除这个地址，1 复制到剪贴板
 */
class ConfigItemMenuListener(private val activity: ConfigActivity, private val position: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val list = H5UrlCacheUtils.getAddressList(activity)
        // The list may have changed since the menu opened; an out-of-range position does nothing.
        if (position < 0 || position >= list.size) {
            return
        }
        val url = list[position]
        when (which) {
            0 -> {
                H5UrlCacheUtils.removeAddress(activity, url)
                activity.findViewById<TRecyclerView<String>>(R.id.recyclerView).setData(H5UrlCacheUtils.getAddressList(activity))
            }
            1 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url))
                ToastUtil.show(activity, "已复制")
            }
        }
    }
}
