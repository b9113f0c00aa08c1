/*
 * Shows a vertical list of learned-poem entries in a RecyclerView, fed from a fixed list built
 * inside the fragment. initData sets a linear layout manager, adds a spacing divider and creates a
 * new adapter. It then passes the adapter the entries returned by testData.
 */
package com.calvevan.poems.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicFragment
import com.project.common.view.RecyclerViewDivider
import com.calvevan.poems.R
import com.calvevan.poems.adapter.PoemsLearnedAdapter
import com.calvevan.poems.entitiy.PoemsLearnedEntity
import kotlinx.android.synthetic.main.poems_fragment_learned_history.*

class PoemsLearnedHistoryFragment : BasicFragment() {

    // newInstances attaches the single Bundle held in this companion object, so every fragment it
    // creates shares that same arguments object.
    companion object {
        //放入参数封装的对象
        private val bundle: Bundle = Bundle()


        fun newInstances(): PoemsLearnedHistoryFragment {
            val fragment = PoemsLearnedHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Created in initData and null until that runs, which is why the adapter is reached through a
    // safe call.
    private var historyAdapter: PoemsLearnedAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.poems_fragment_learned_history
    }

    override fun initData(savedInstanceState: Bundle?) {
        poems_learned_recycler_history.layoutManager = LinearLayoutManager(activity)
        // The middle value is 8 dp converted to pixels for the device's screen density; the other
        // two values are passed as 0.
        poems_learned_recycler_history.addItemDecoration(RecyclerViewDivider(activity, 0,
                ScreenUtils.dip2px(activity, 8f), 0))
        historyAdapter = PoemsLearnedAdapter()
        poems_learned_recycler_history.adapter = historyAdapter
        historyAdapter?.setNewData(testData());

    }


    // Returns seven entries that share one author and dynasty and differ only in title and
    // completed value, which ranges from 1 to 5 with 5 used three times.
    private fun testData(): ArrayList<PoemsLearnedEntity> {

        return arrayListOf(
                PoemsLearnedEntity(title = "标题1", author = "李白", dynasty = "唐",
                        completed = 2),
                PoemsLearnedEntity(title = "标题2", author = "李白", dynasty = "唐",
                        completed = 3),
                PoemsLearnedEntity(title = "标题3", author = "李白", dynasty = "唐",
                        completed = 1),
                PoemsLearnedEntity(title = "标题4", author = "李白", dynasty = "唐",
                        completed = 4),
                PoemsLearnedEntity(title = "标题5", author = "李白", dynasty = "唐",
                        completed = 5),
                PoemsLearnedEntity(title = "标题6", author = "李白", dynasty = "唐",
                        completed = 5),
                PoemsLearnedEntity(title = "标题7", author = "李白", dynasty = "唐",
                        completed = 5)
        )
    }

}
