/*
 * Shows a list of word annotations: initData sets up a vertical RecyclerView with an
 * OriginalAnnotationAdapter and hands it three hardcoded entries.
 */
package com.calvevan.poems.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.project.common.base.BasicFragment
import com.calvevan.poems.R
import com.calvevan.poems.adapter.OriginalAnnotationAdapter
import com.calvevan.poems.entitiy.OriginalAnnotationEntity
import kotlinx.android.synthetic.main.poems_fragment_original_anntation.*

/**
 * 注释
 */
class AnnotationFragment : BasicFragment() {

    override fun getLayoutId() = R.layout.poems_fragment_original_anntation

    override fun initData(savedInstanceState: Bundle?) {
        // Called before any view setup, so the click hook is in place before the list is filled.
        bindViewClickListener()

        // LinearLayoutManager defaults to a vertical orientation, giving one entry per row.
        recycleview.layoutManager = LinearLayoutManager(activity)

        val adapter = OriginalAnnotationAdapter()
        recycleview.adapter = adapter


        //测试数据
        var list = ArrayList<OriginalAnnotationEntity>()
        // Each entry holds a term, a false flag and the term's explanation text.
        list.add(OriginalAnnotationEntity("汉乐府", false, "原来汉初采诗制乐的官署，后来又专指汉代的乐府诗。汉惠帝时，有乐府令一官，可能当时已设有乐府。武帝时乐府规模扩大，成为一个专设的官署，掌管郊祀、巡行、朝会时的音乐，兼管采集民间歌谣，以供统治者观风察俗，了解民情厚薄。这些采集来的歌谣和其他经乐府配曲入乐的诗歌即被后人称为乐府诗。"))
        list.add(OriginalAnnotationEntity("田田", false, "荷叶茂盛的样子"))
        list.add(OriginalAnnotationEntity("可", false, "在这里有“适宜”、“正好”的意思。"))

        // The adapter gets data only after it is attached to the RecyclerView.
        adapter.setNewData(list)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
        }
    }

}
