/*
 * Shows the progress of one learned poem. open stores the poem as a parcelable in a companion
 * Bundle shared by every launch and starts the activity; setupView reads it back from the intent
 * extras to fill the title and author line. A vertical list then shows a fixed set of five
 * PoemsLearnedDetailEntity stages from testData.
 */
package com.calvevan.poems.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicActivity
import com.project.common.view.RecyclerViewDivider
import com.calvevan.poems.R
import com.calvevan.poems.adapter.PoemsLearnedDetailAdapter
import com.calvevan.poems.entitiy.PoemsLearnedDetailEntity
import com.calvevan.poems.entitiy.PoemsLearnedEntity

class PoemsLearnedDetailActivity: BasicActivity() {

    private var adapter: PoemsLearnedDetailAdapter? = null

    private var entity: PoemsLearnedEntity? = null

    companion object {
        /**
         * One Bundle lives for the whole process and is reused by every open call.
         */
        private val bundle = Bundle()


        fun open(context: Context, entity: PoemsLearnedEntity) {
            // Overwrites the "entity" key, so each launch carries the latest poem passed in.
            bundle.putParcelable("entity", entity)
            start(context)
        }

        /**
         * putExtras copies the bundle's current entries into the intent.
         */
        private fun start(context: Context) {
            val intent = Intent(context, PoemsLearnedDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.poems_activity_learned_detail
    }

    override fun setupView() {
        // With no extras, entity stays null and the fields below show nothing from it.
        val extras = intent.extras
        extras?.let {
            it.let {
                entity = it.getParcelable("entity")
            }
        }
        findViewById<TextView>(R.id.poems_learned_detail_tv_name).text = entity?.title
        // Produces "[dynasty]author"; with a null entity String.format prints the literal null in
        // both places.
        findViewById<TextView>(R.id.poems_learned_detail_tv_author).text =  java.lang.String.format("[%s]%s", entity?.dynasty, entity?.author)
        findViewById<RecyclerView>(R.id.poems_learned_detail_recycler).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.poems_learned_detail_recycler).addItemDecoration(RecyclerViewDivider(activity, 0, ScreenUtils.dip2px(activity, 8f), 0))
        adapter = PoemsLearnedDetailAdapter()
        findViewById<RecyclerView>(R.id.poems_learned_detail_recycler).adapter = adapter
        // The list comes from testData, not from entity.
        adapter?.setNewData(testData())
    }

    /**
     * Of the five stages, only the second, 背诵, has its flag set to true.
     */
    private fun testData(): ArrayList<PoemsLearnedDetailEntity> {
        return arrayListOf(
            PoemsLearnedDetailEntity("朗读", 1584079627046L, false),
            PoemsLearnedDetailEntity("背诵", 1584079627046L, true),
            PoemsLearnedDetailEntity("默写", 1584079627046L, false),
            PoemsLearnedDetailEntity("闯关", 1584079627046L, false),
            PoemsLearnedDetailEntity("扩展", 1584079627046L, false)
        )
    }
}
