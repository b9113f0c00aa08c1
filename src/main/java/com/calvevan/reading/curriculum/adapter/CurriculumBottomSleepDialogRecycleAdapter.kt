/*
 * Uses the same row layout as the speed list, but ticks the row whose layout position equals
 * sleepPosition. That index is read from SpUtil under the "sleep" key, with 3 as the second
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
class CurriculumBottomSleepDialogRecycleAdapter :
    BaseQuickAdapter<CurriculumMusicSettingEntity, BaseViewHolder>(R.layout.curriculum_item_bottom_sheet_dialog) {
    var sleepPosition =  SpUtil.getInt("sleep",3)
    override fun convert(helper: BaseViewHolder, item: CurriculumMusicSettingEntity?) {
        val layoutPosition= helper.layoutPosition
        val tv=helper.getView<TextView>(R.id.item_tv_name)
        val ivPitch=helper.getView<ImageView>(R.id.item_iv_pitch)
        tv.setText(item?.name)
        // Every other row sets its tick to GONE, so a recycled row view never keeps a tick from an
        // earlier binding.
        ivPitch.visibility=if (layoutPosition==sleepPosition) View.VISIBLE else View.GONE
    }
}
