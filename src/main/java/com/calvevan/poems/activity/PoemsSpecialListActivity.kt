/*
 * Lists the poems of one collection: a header shows the name and count, and the rows below come
 * from a fixed in-memory list. open writes name and totalCount into a Bundle held in the companion
 * object, and start copies it into the launch intent. setupView reads both values back from the
 * intent extras. It then wires the recycler view with a linear layout manager, a divider and
 * PoemsSpecialAdapter, and hands the adapter its rows.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView

import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicActivity
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.project.common.view.RecyclerViewDivider
import com.project.common.view.TRecyclerView
import com.calvevan.poems.R
import com.calvevan.poems.adapter.PoemsSpecialAdapter
import com.calvevan.poems.entitiy.PoemsSpecialEntity

@BindImmersionBar
class PoemsSpecialListActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.poems_activity_special_list
    }

    /**
     * Created in setupView, so it is null before that runs.
     */
    private var adapter: PoemsSpecialAdapter? = null

    override fun setupView() {
        val extras = intent.extras
        // With no extras at all, the title and count keep whatever the layout sets.
        extras?.let {
            // Removes every line break, so "唐诗\n三百首" becomes "唐诗三百首". A missing "name" key gives
            // null, which leaves the text empty.
            findViewById<TextView>(R.id.poems_special_tv_title).text = it.getString("name")?.replace("\n", "")
            // For example, totalCount 30 shows as "30首". A missing key makes getInt return 0,
            // which shows "0首".
            findViewById<TextView>(R.id.poems_special_tv_count).text = String.format("%d首", it.getInt("totalCount"))
        }

        findViewById<ImageView>(R.id.poems_special_iv_back).setOnClickListener {
            finish()
        }

        adapter = PoemsSpecialAdapter()
        // The same TRecyclerView is looked up on each of these three lines. The layout manager and
        // divider are set before the adapter.
        findViewById<TRecyclerView<*>>(R.id.poems_special_recycler).setLayoutManager(LinearLayoutManager(activity))
        // The divider height is 8 dp turned into pixels for the current screen.
        findViewById<TRecyclerView<*>>(R.id.poems_special_recycler).rvRecycler.addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(activity, 8f), 0))
        findViewById<TRecyclerView<*>>(R.id.poems_special_recycler).setAdapter(adapter)
        // setNewData gives the adapter the whole list at once, replacing whatever it held.
        adapter?.setNewData(testData())

    }

    /**
     * Returns 30 entries with the same author and dynasty. Only the first three have the last
     * argument set to true, and the last 23 all share the title "标题8".
     */
    private fun testData(): ArrayList<PoemsSpecialEntity> = arrayListOf(
            PoemsSpecialEntity("标题1", "李白", "唐", true),
            PoemsSpecialEntity("标题2", "李白", "唐", true),
            PoemsSpecialEntity("标题3", "李白", "唐", true),
            PoemsSpecialEntity("标题4", "李白", "唐", false),
            PoemsSpecialEntity("标题5", "李白", "唐", false),
            PoemsSpecialEntity("标题6", "李白", "唐", false),
            PoemsSpecialEntity("标题7", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),

            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false),
            PoemsSpecialEntity("标题8", "李白", "唐", false)
    )

    companion object {
        // Shared by every launch; open overwrites both keys just before start, so each intent
        // carries the values from the latest call.
        private val bundle = Bundle()

        // name and totalCount are stored first and then read back in setupView under the same
        // "name" and "totalCount" keys.
        fun open(context: Context, name: String, totalCount: Int) {
            bundle.putString("name", name)
            bundle.putInt("totalCount", totalCount)
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, PoemsSpecialListActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
