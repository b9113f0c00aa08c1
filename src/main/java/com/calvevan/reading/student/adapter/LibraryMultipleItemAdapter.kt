/*
 * Drives a mixed library home list in which each entity's type selects one of eight registered
 * item providers, such as banners, modules, guide videos and recommended books. The
 * recommended-books provider is also kept in a field, so the hosting screen can reach the nested
 * list that provider currently shows.
 */
package com.calvevan.reading.student.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.project.common.view.ChildRecyclerView
import com.calvevan.lib.reading.adapter.provider.InteractiveClassProvider
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.lib.reading.adapter.provider.QualityBookListProvider
import com.calvevan.reading.student.adapter.provider.BalloonNavigationProvider
import com.calvevan.reading.student.adapter.provider.GuideVideoItemProvider
import com.calvevan.reading.student.adapter.provider.ModuleItemProvider
import com.calvevan.reading.student.adapter.provider.MustReadItemProvider
import com.calvevan.reading.student.adapter.provider.NewBannerItemProvider
import com.calvevan.reading.student.adapter.provider.RecommendBooksProvider

class LibraryMultipleItemAdapter(data: List<NewNormalMultipleEntity<*>>?) : MultipleItemRvAdapter<NewNormalMultipleEntity<*>, BaseViewHolder>(data) {

    /**
     * Stays null until registerItemProvider runs; currentRecyclerView returns null during that
     * time.
     */
    private var recommendBooksProvider: RecommendBooksProvider? = null

    init {
        // finishInitialize sets up mProviderDelegate and calls registerItemProvider, so it has to
        // run in init before any row is bound.
        finishInitialize()
    }

    override fun getViewType(entity: NewNormalMultipleEntity<*>): Int {
        // The returned type must equal the view type of one registered provider for the entity to
        // be rendered.
        return entity.type
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(NewBannerItemProvider())
        mProviderDelegate.registerProvider(ModuleItemProvider())
        mProviderDelegate.registerProvider(BalloonNavigationProvider())
        mProviderDelegate.registerProvider(InteractiveClassProvider())
        mProviderDelegate.registerProvider(GuideVideoItemProvider())
        mProviderDelegate.registerProvider(MustReadItemProvider())
        mProviderDelegate.registerProvider(QualityBookListProvider())
        recommendBooksProvider = RecommendBooksProvider()
        mProviderDelegate.registerProvider(recommendBooksProvider!!)
    }

    /**
     * Delegates to the recommended-books provider to get its current child list, or returns null
     * when that provider is not yet registered.
     */
    fun currentRecyclerView(): ChildRecyclerView? {
        if (recommendBooksProvider != null) {
            return recommendBooksProvider!!.currentChildRecyclerView()
        }
        return null
    }
}
