/*
 * Shows a poem's lines, each paired with its rendering in plain language, in a RecyclerView driven
 * by OrigialTranslateAdapter. initData builds a fixed list of two entries and passes it to the
 * adapter.
 */
package com.calvevan.poems.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.project.common.base.BasicFragment
import com.calvevan.poems.R
import com.calvevan.poems.adapter.OrigialTranslateAdapter
import com.calvevan.poems.entitiy.OriginalTranslateEntity

class TranslateFragment : BasicFragment() {

    override fun getLayoutId(): Int {
        return R.layout.poems_fragment_original_anntation
    }

    override fun initData(savedInstanceState: Bundle?) {
        var mRecycleView: RecyclerView
        val mAdapter = OrigialTranslateAdapter()
        // view!! throws if initData runs before the fragment's view exists; the inflated layout
        // must hold a RecyclerView with id recycleview.
        mRecycleView = view!!.findViewById(R.id.recycleview)
        mRecycleView.layoutManager = LinearLayoutManager(activity)
        mRecycleView.adapter = mAdapter

        // Each entry takes the poem text as its first argument and the prose rendering as its
        // second.
        val testData = ArrayList<OriginalTranslateEntity>()
        testData.add(OriginalTranslateEntity(
                "江南可采莲，莲叶何田田。鱼戏莲叶间。",
                "江南水上可采莲，莲叶层层叠叠繁茂苍翠，鱼儿在莲叶间嬉戏。"))
        testData.add(OriginalTranslateEntity(
                "鱼戏莲叶东，鱼戏莲叶西，鱼戏莲叶南，鱼戏莲叶北。",
                "鱼一会在莲叶的东边嬉戏，一会在莲叶的西边嬉戏，一会在莲叶的南边嬉戏，一会又在莲叶的北边嬉戏。"))

        mAdapter.setNewData(testData);
    }
}
