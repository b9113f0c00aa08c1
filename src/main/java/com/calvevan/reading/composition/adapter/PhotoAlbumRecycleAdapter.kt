/*
 * Binds each PhotoAlbumEntity to a grid item: Glide loads photoPath into the image, and a checkbox
 * both shows and writes back the entity's isBoolean selection flag. Tapping anywhere on the item
 * flips the checkbox. That change goes through the same checked-change listener as a direct
 * checkbox tap, so either gesture updates the entity and then notifies the optional
 * OnCheckBoxClickListener.
 */
package com.calvevan.reading.composition.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.composition.R
import com.calvevan.reading.composition.entity.PhotoAlbumEntity

//图片地址数据适配器
class PhotoAlbumRecycleAdapter : BaseQuickAdapter<PhotoAlbumEntity, BaseViewHolder>(R.layout.composition_item_photo_album) {


    override fun convert(holder: BaseViewHolder, item: PhotoAlbumEntity?) {
        val itemIvPhoto = holder.getView<ImageView>(R.id.item_iv_photo)
        val itemIvSelect = holder.getView<CheckBox>(R.id.item_iv_select)
        //加载图片
        Glide.with(mContext).load(item?.photoPath).into(itemIvPhoto)


        //清除checkBox事件
        itemIvSelect?.setOnCheckedChangeListener(null)
        // The old listener is removed just above so that setting the state on a recycled view does
        // not write into the previous item's entity. The !! makes a null item or flag throw here.
        itemIvSelect?.isChecked = item?.isBoolean!!
        //checkbox 状态变化时同步到数据
        itemIvSelect.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // This runs for direct checkbox taps and for the toggle made by the item click
                // below.
                item.isBoolean = isChecked
                //选中的回调事件
                onCheckBoxClickListener?.callBack(item)
            }
        })

        //item 选项点击事件
        holder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val itemIvSelect = holder.itemView.findViewById<CheckBox>(R.id.item_iv_select)
                        val itemIvSelect1 = holder.itemView.findViewById<CheckBox>(R.id.item_iv_select)
                        // Inverting isChecked fires the checked-change listener above, so the
                        // entity and callback stay in step with this toggle.
                        itemIvSelect.isChecked = !itemIvSelect1.isChecked
                    }
                }
        )
    }


    /**
     * checkBox 点击事件接口
     */
    interface OnCheckBoxClickListener {
        fun callBack(contact: PhotoAlbumEntity)
    }

    /**
     * While null, selection changes only update the entity and nobody is notified.
     */
    var onCheckBoxClickListener: OnCheckBoxClickListener? = null

    /**
     * Only assigns the listener, the same as setting onCheckBoxClickListener directly.
     */
    fun getOnCityClickListener(listener: OnCheckBoxClickListener) {
        this.onCheckBoxClickListener = listener
    }

}
