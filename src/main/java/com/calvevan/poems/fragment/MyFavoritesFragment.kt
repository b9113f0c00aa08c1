/*
 * Shows the user's favourites as a vertical list. newInstances creates the fragment. initData then
 * builds the list: layout manager, a one-dp divider, a PoemsFavoritesAdapter, and the nine entries
 * from testData. The adapter is stored in a field so later code can reach it after initData has
 * run.
 */
package com.calvevan.poems.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicFragment
import com.project.common.view.RecyclerViewDivider
import com.calvevan.poems.R
import com.calvevan.poems.adapter.PoemsFavoritesAdapter
import com.calvevan.poems.entitiy.PoemsFavoritesEntity
import kotlinx.android.synthetic.main.poems_fragment_my_favorite.*

/**
 * 我的收藏
 */
class MyFavoritesFragment: BasicFragment(){

    // The Bundle lives in the companion, so every fragment from newInstances gets the same Bundle
    // object, and no shown code ever puts a key in it.
    companion object {
        private val bundle = Bundle()
        fun newInstances(): MyFavoritesFragment {
            val mFrg = MyFavoritesFragment()
            mFrg.arguments = bundle
            return mFrg
        }
    }

    // Null until initData runs, so it is read only through safe calls.
    private var favoritesAdapter: PoemsFavoritesAdapter? = null

    override fun getLayoutId() = R.layout.poems_fragment_my_favorite
    override fun initData(savedInstanceState: Bundle?) {

        poems_recycler_favorites.layoutManager = LinearLayoutManager(activity)

        // The thickness is one dip turned into pixels for the current screen density, and the
        // colour string is opaque ARGB.
        poems_recycler_favorites.addItemDecoration(RecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(activity, 1F), Color.parseColor("#FFE8E8E8")))

        favoritesAdapter = PoemsFavoritesAdapter()
        poems_recycler_favorites.adapter = favoritesAdapter

        // The safe call is a no-op only if the field is null, which cannot happen right after the
        // assignment above.
        favoritesAdapter?.setNewData(testData())
    }

    // Builds nine favourites with titles 标题1 to 标题9, the same second field, content of different
    // lengths made of one repeated phrase, and a true flag on each.
    private fun testData(): ArrayList<PoemsFavoritesEntity> {
        return arrayListOf(PoemsFavoritesEntity("标题1", "不知道", "这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题2", "不知道", "这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题3", "不知道", "这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题4", "不知道", "这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题5", "不知道", "这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题6", "不知道", "这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题7", "不知道", "这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题8", "不知道", "这是收藏内容这是收藏内容这是收藏内容", true),
                PoemsFavoritesEntity("标题9", "不知道", "这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容这是收藏内容", true))
    }
}
