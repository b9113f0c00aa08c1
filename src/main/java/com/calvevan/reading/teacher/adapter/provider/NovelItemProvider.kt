/*
 * Binds the novel book-list row of the home page. An inner RecyclerView shows the row's book list
 * through ItemBookListAdapter. The "more" text opens TeacherCommonFilterBookListActivity for the
 * category whose id and name come from Constant.TYPE_NOVEL_MAP.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherCommonFilterBookListActivity
import com.calvevan.reading.teacher.adapter.ItemBookListAdapter
import com.calvevan.reading.teacher.entity.BaseMultiEntity
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.util.Constant

/**
 * @describe 首页(小说荐书)书单列表
 */
class NovelItemProvider : BaseItemProvider<BaseMultiEntity<ItemBookListEntity>, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.teacher_layout_item_novel
    }

    override fun viewType(): Int {
        return Constant.TYPE_NOVEL
    }

    /**
     * data may be null; the adapter then receives null instead of a list.
     */
    override fun convert(helper: BaseViewHolder, data: BaseMultiEntity<ItemBookListEntity>?, position: Int) {
        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.rv_recycler)
        // Each bind sets a fresh adapter over a new mutable copy of the list and a fresh vertical
        // layout manager, replacing what a recycled view held.
        recyclerView.adapter = ItemBookListAdapter(data = data?.list?.toMutableList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val moreText = helper.itemView.findViewById<TextView>(R.id.tv_more)
        moreText.setOnClickListener {
            val intent = Intent(mContext, TeacherCommonFilterBookListActivity::class.java).apply {
                // The map must hold an Int under "id"; the cast throws otherwise, and the value is
                // widened to Long for the extra.
                putExtra("bookCategoryId", (Constant.TYPE_NOVEL_MAP["id"] as Int).toLong())
                // A missing "provinceName" entry gives the string "null", not an absent extra.
                putExtra("bookCategoryName", Constant.TYPE_NOVEL_MAP["provinceName"].toString())
            }
            mContext.startActivity(intent)
        }
    }
}
