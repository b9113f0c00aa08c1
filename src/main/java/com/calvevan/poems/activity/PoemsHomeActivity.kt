/*
 * Entry screen for poem study, reachable by the ARouter path "/poems/Home". setupView turns the
 * title bar's right text into a link to PoemsLearnedHistoryActivity, then fills a two-column grid
 * from a fixed list of three PoemsCategoryEntity items built in getTestData. The adapter is
 * created here and receives its data only once, during setup.
 */
package com.calvevan.poems.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicActivity
import com.project.common.view.RecyclerViewDivider
import com.calvevan.poems.R
import com.calvevan.poems.adapter.PoemsHomeAdapter
import com.calvevan.poems.entitiy.PoemsCategoryEntity

@Route(path = "/poems/Home", name = "学古诗")
class PoemsHomeActivity: BasicActivity() {

    private var poemsAdapter: PoemsHomeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.poems_activity_home

    }

    override fun setupView() {
        findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_text).text = "学习记录"
        // Clicking the right-hand label opens the learning history through its static open.
        findViewById<TextView>(R.id.tv_right_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PoemsLearnedHistoryActivity.open(activity)
            }

        })
        findViewById<RecyclerView>(R.id.poems_home_recycler).layoutManager = GridLayoutManager(activity, 2)
        // ScreenUtils.dip2px turns 16 dp into pixels for the divider.
        findViewById<RecyclerView>(R.id.poems_home_recycler).addItemDecoration(RecyclerViewDivider(activity, 2, ScreenUtils.dip2px(activity,16f), 0))
        poemsAdapter   = PoemsHomeAdapter()
        findViewById<RecyclerView>(R.id.poems_home_recycler).adapter = poemsAdapter
        // setNewData replaces whatever the adapter held with the fixed list.
        poemsAdapter?.setNewData(getTestData())

    }

    /**
     * Each title holds a newline, so it shows on two lines; the items are built in place, not
     * loaded.
     */
    private fun getTestData(): ArrayList<PoemsCategoryEntity> {
        val list: ArrayList<PoemsCategoryEntity> = ArrayList()
        list.add(PoemsCategoryEntity("小学统编教材\n必背", 108, 0))
        list.add(PoemsCategoryEntity("2020诗词大会\n1级", 32, 0))
        list.add(PoemsCategoryEntity("2020诗词大会\n2级", 32, 0))
        return list
    }
}
