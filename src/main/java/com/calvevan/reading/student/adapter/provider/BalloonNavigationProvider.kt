/*
 * Binds the balloon-navigation row of a multi-type list. The adapter routes items whose view type
 * equals Constant.TYPE_BALLOON_NAVIGATION to this provider, inflates the layout from layout(), and
 * calls convert on each bind. convert wires ten LinearLayout buttons to open
 * StudentFindGoodBookActivity: nine pass a fixed category label and one passes no label. No state
 * is kept, and neither the item data nor the position is read, so every instance of this row
 * behaves the same.
 */
package com.calvevan.reading.student.adapter.provider

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentFindGoodBookActivity
import com.calvevan.reading.student.entity.BalloonNavigationMultipleEntity
import com.calvevan.reading.student.utils.Constant

/**
 * 类描述：气球导航
 */
class BalloonNavigationProvider : BaseItemProvider<BalloonNavigationMultipleEntity, BaseViewHolder>() {
    /**
     * Must match the type that the list's entities report, or the adapter will not send those
     * items here.
     */
    override fun viewType(): Int = Constant.TYPE_BALLOON_NAVIGATION

    override fun layout(): Int = R.layout.student_layout_item_balloon_navigation

    override fun convert(helper: BaseViewHolder,
                         data: BalloonNavigationMultipleEntity,
                         position: Int) {
        // Listeners are set on every bind and replace any set earlier on the same recycled view,
        // so a reused holder never stacks handlers; every label button passes the same 2 as its
        // second argument.
        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_story_fable).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "寓言故事")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_story_chinese_and_foreign).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "中外故事")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_childrens_literature).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "儿童文学")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_world_classic).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "世界经典")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_famous_anthology).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "名家文集")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_traditional_culture).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "传统文化")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_novel).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "长篇小说")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_science_fiction).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "科学幻想")
        }

        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_poetic_prose).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2, "诗歌散文")
        }

        // The all-categories button calls the two-argument overload and passes no label.
        helper.getView<LinearLayout>(R.id.balloon_navigation_layout_all_categories).setOnClickListener {
            StudentFindGoodBookActivity.startActivity(mContext, 2)
        }
    }
}
