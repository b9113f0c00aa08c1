/*
 * Renders a row of three category tiles and sends each tap to TeacherCommonFilterBookListActivity.
 * convert only registers this provider as the click listener of the three LinearLayouts. onClick
 * then chooses a Constant category map from the clicked view's id and copies that map's id and
 * name into the intent. Because the provider holds no per-row state, the tiles of every bound row
 * lead to the same three categories.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherCommonFilterBookListActivity
import com.calvevan.reading.teacher.entity.BaseMultiEntity
import com.calvevan.reading.teacher.util.Constant

/**
 * Acting as its own View.OnClickListener lets one instance serve every tile in every row.
 */
class FamousItemProvider : BaseItemProvider<BaseMultiEntity<String>, BaseViewHolder>(), View.OnClickListener {

    override fun layout() = R.layout.teacher_layout_item_famous

    override fun viewType() = Constant.TYPE_FAMOUS

    /**
     * data and position are not read; the tiles and their targets come only from the layout ids.
     */
    override fun convert(helper: BaseViewHolder, data: BaseMultiEntity<String>?, position: Int) {
        val itemView = helper.itemView
        val tronaitional = itemView.findViewById<LinearLayout>(R.id.ll_tronaitional)
        tronaitional.setOnClickListener(this)
        val lecturArt = itemView.findViewById<LinearLayout>(R.id.ll_lecture_art)
        lecturArt.setOnClickListener(this)
        val personalHistory = itemView.findViewById<LinearLayout>(R.id.ll_personal_history)
        personalHistory.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The intent is created before the id is matched. A click whose id matches no branch, or a
        // null view, still starts the activity with no category extras.
        val intent = Intent(mContext, TeacherCommonFilterBookListActivity::class.java)
        when (v?.id) {
            R.id.ll_tronaitional -> {
                // In each branch, the "id" cast to Int throws if the entry is missing or of
                // another type, and the value is then widened to Long. A missing name becomes the
                // text "null".
                intent.putExtra("bookCategoryId",
                        (Constant.TYPE_TRONDITIONAL_MAP["id"] as Int).toLong())
                intent.putExtra("bookCategoryName",
                        Constant.TYPE_TRONDITIONAL_MAP["provinceName"].toString())
            }
            R.id.ll_lecture_art -> {
                intent.putExtra("bookCategoryId",
                        (Constant.TYPE_LECTURE_ART_MAP["id"] as Int).toLong())
                intent.putExtra("bookCategoryName",
                        Constant.TYPE_LECTURE_ART_MAP["provinceName"].toString())
            }
            R.id.ll_personal_history -> {
                intent.putExtra("bookCategoryId",
                        (Constant.TYPE_PERSONAL_STORY_MAP["id"] as Int).toLong())
                intent.putExtra("bookCategoryName",
                        Constant.TYPE_PERSONAL_STORY_MAP["provinceName"].toString())
            }
        }
        // The activity is started once, after whichever branch ran.
        mContext.startActivity(intent)
    }
}
