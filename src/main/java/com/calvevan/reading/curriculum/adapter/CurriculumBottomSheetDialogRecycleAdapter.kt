/*
 * Shows a list of setting names and puts a tick icon beside the single row whose layout position
 * equals thisPosition. That index is read from SpUtil under the "speed" key, with 1 as the second
 * argument, when the adapter is created.
 */
package com.calvevan.reading.curriculum.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.SpUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.entity.CurriculumMusicSettingEntity

/**
 * PackageName: com.calvevan.reading.curriculum.adapter
 *
 * description: BottomSheetDialog的Recycler适配器
 */
class CurriculumBottomSheetDialogRecycleAdapter :
    BaseQuickAdapter<CurriculumMusicSettingEntity, BaseViewHolder>(R.layout.curriculum_item_bottom_sheet_dialog) {
    /**
     * This is read only once, at construction, so assigning a new value moves the tick only after
     * the rows are bound again.
     */
    var thisPosition =  SpUtil.getInt("speed",1)
    override fun convert(helper: BaseViewHolder, item: CurriculumMusicSettingEntity?) {
        val position= helper.layoutPosition
        val tv=helper.getView<TextView>(R.id.item_tv_name)
        val ivPitch=helper.getView<ImageView>(R.id.item_iv_pitch)
        tv.setText(item?.name)
        ivPitch.visibility=if (position==thisPosition) View.VISIBLE else View.GONE
    }
}
