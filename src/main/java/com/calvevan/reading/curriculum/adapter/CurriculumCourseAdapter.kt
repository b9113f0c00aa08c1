/*
 * Binds downloaded courses into rows showing the cover, name, age, lecture count and learner
 * count. Selection state is kept in the static list and the isEdit flag on
 * CurriculumMineDownladActivity, not in the adapter. Each row's checkbox adds or removes its
 * layout position in that list. isEdit decides whether the checkbox is visible, and whether
 * tapping a row toggles the checkbox or opens that course's download list.
 */
package com.calvevan.reading.curriculum.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.activity.CurriculumMineDownladActivity
import com.calvevan.reading.curriculum.activity.CurriculumMineDownloadListPageActivity
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseInfoDaoEntity

/**
 * PackageName: com.calvevan.reading.curriculum.adapter
 *
 * description: 课程下的下载课程的列表适配器
 */
class CurriculumCourseAdapter :
    BaseQuickAdapter<CurriculumCourseInfoDaoEntity, BaseViewHolder>(R.layout.curriculum_item_mine_downlad) {
    /**
     * These fields hold only the row that was bound most recently, because every convert call
     * overwrites them.
     */
    private var imageView: ImageView? = null
    private var itemName: TextView? = null
    private var itemAge: TextView? = null
    private var itemNumber: TextView? = null
    private var itemStudyNumber: TextView? = null

    override fun convert(helper: BaseViewHolder, item: CurriculumCourseInfoDaoEntity?) {
        //初始化
        imageView = helper.getView<View>(R.id.item_download_image) as ImageView
        itemName = helper.getView<TextView>(R.id.item_download_name)
        itemAge = helper.getView<TextView>(R.id.item_download_age)
        itemNumber = helper.getView<TextView>(R.id.item_download_number)
        itemStudyNumber = helper.getView<TextView>(R.id.item_download_studynumber)

        //赋值
        item?.let {
            itemAge?.text = item?.recommandAge
            GlideUtil.loadImage(imageView, it.coverUrl)
            itemName?.text = item?.courseName
            // For example, a courseNumber of 12 gives the text "12讲".
            itemNumber?.text = String.format("" + it.courseNumber + "讲");
            itemStudyNumber?.text = String.format("" + it.studyNumber + "人在学习");
            //选中显示
            selectIsCheckBox(helper, item)
        }
    }

    /**
     * The stored values are layout positions, so a selection matches the list items only while the
     * rows keep their order.
     */
    private fun selectIsCheckBox(helper: BaseViewHolder, item: CurriculumCourseInfoDaoEntity) {
        val checkBox = helper.getView<CheckBox>(R.id.item_download_checkbox)
        checkBox.isChecked = CurriculumMineDownladActivity.list.contains(helper.layoutPosition)
        // The listener reads helper.layoutPosition when the change happens, so it records the
        // row's current position rather than the position it had at bind time.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                CurriculumMineDownladActivity.list.remove(helper.layoutPosition)
            } else {

                CurriculumMineDownladActivity.list.add(helper.layoutPosition)
            }
        }
        if (CurriculumMineDownladActivity.isEdit) {
            //编辑模式
            checkBox.setVisibility(View.VISIBLE)
        } else {
            //开始模式
            checkBox.setVisibility(View.GONE)
        }
        // In edit mode a tap flips the checkbox, and the checkbox's listener then updates the
        // shared list. Outside edit mode a tap opens the course by its courseId.
        helper.itemView.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View) {
                if (CurriculumMineDownladActivity.isEdit) {
                    checkBox.isChecked = !checkBox.isChecked
                } else {
                    CurriculumMineDownloadListPageActivity.open(mContext!!, item.courseId)
                }
            }

        })
    }
}
