/*
 * Feeds the teacher library home list, where each NewNormalMultipleEntity row is drawn by one of
 * several item providers held in the library's ProviderDelegate. Calling finishInitialize in init
 * runs registerItemProvider, which fills the delegate before any row is bound. getViewType turns
 * each entity's type into the row's view type, and the delegate uses that to pick a provider.
 * currentRecyclerView asks the bottom recommend-books provider for its nested list.
 */
package com.calvevan.reading.teacher.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.util.ProviderDelegate
import com.project.common.view.ChildRecyclerView
import com.calvevan.lib.reading.adapter.provider.InteractiveClassProvider
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.lib.reading.adapter.provider.QualityBookListProvider
import com.calvevan.reading.teacher.adapter.provider.ModuleItemProvider
import com.calvevan.reading.teacher.adapter.provider.MustReadItemProvider
import com.calvevan.reading.teacher.adapter.provider.NewBannerItemProvider
import com.calvevan.reading.teacher.adapter.provider.ReaderGuideProvider
import com.calvevan.reading.teacher.adapter.provider.RecommendBooksProvider
import com.calvevan.reading.teacher.util.Constant

/**
 * Needed because several providers are typed for narrower entities and are cast to the adapter's
 * generic provider type when they are registered.
 */
@Suppress("UNCHECKED_CAST")
class TeacherLibraryMultiItemAdapter(data: List<NewNormalMultipleEntity<*>>) : MultipleItemRvAdapter<NewNormalMultipleEntity<*>, BaseViewHolder>(data) {

    init {
        finishInitialize()
    }

    /**
     * Exposes the delegate so code outside the adapter can reach the registered providers.
     */
    fun getProviderDelegate(): ProviderDelegate {
        return mProviderDelegate
    }

    /**
     * Read by currentRecyclerView, which returns null whenever this field is null.
     */
    private var recommendBooksProvider: RecommendBooksProvider? = null

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(NewBannerItemProvider())
        // 快捷入口
        mProviderDelegate.registerProvider(ModuleItemProvider() as BaseItemProvider<NewNormalMultipleEntity<*>, BaseViewHolder>)
        // 交互课堂
        mProviderDelegate.registerProvider(InteractiveClassProvider())
        // 阅读指导
        val readerGuideProvider = ReaderGuideProvider()
        mProviderDelegate.registerProvider(readerGuideProvider as BaseItemProvider<NewNormalMultipleEntity<*>, BaseViewHolder>)
        // 必读书单
        mProviderDelegate.registerProvider(MustReadItemProvider() as BaseItemProvider<NewNormalMultipleEntity<*>, BaseViewHolder>)
        // 精品书单
        val qualityBookListProvider = QualityBookListProvider()
        mProviderDelegate.registerProvider(qualityBookListProvider)
        // 底部滑动列表
        recommendBooksProvider = RecommendBooksProvider()
        mProviderDelegate.registerProvider(recommendBooksProvider as BaseItemProvider<NewNormalMultipleEntity<*>, BaseViewHolder>)
    }

    /**
     * Known type codes, including two raw numeric codes, pass through unchanged as the view type.
     * A null entity or any unlisted code falls through to 0, so no explicit case is hit.
     */
    override fun getViewType(entity: NewNormalMultipleEntity<*>?): Int {
        when (entity?.type) {
            Constant.TYPE_BANNER -> {
                return Constant.TYPE_BANNER
            }
            Constant.TYPE_MODULE -> {
                return Constant.TYPE_MODULE
            }
            Constant.TYPE_MUST_READ -> {
                return Constant.TYPE_MUST_READ
            }
            Constant.TYPE_FAMOUS ->{
                return Constant.TYPE_FAMOUS
            }
            Constant.TYPE_NOVEL -> {
                return Constant.TYPE_NOVEL
            }
            Constant.TYPE_SCIENCE_NATURE -> {
                return Constant.TYPE_SCIENCE_NATURE
            }
            Constant.TYPE_FAMILY_EDUCATION -> {
                return Constant.TYPE_FAMILY_EDUCATION
            }
            Constant.TYPE_BOTTOM_HORIZONTAL_LIST -> {
                return Constant.TYPE_BOTTOM_HORIZONTAL_LIST
            }
            Constant.TYPE_READER_GUIDE -> {
                return Constant.TYPE_READER_GUIDE
            }
            Constant.TYPE_AI_COMPOSITION -> {
                return Constant.TYPE_AI_COMPOSITION
            }
            Constant.TYPE_RECOMMEND_BOOKS -> {
                return Constant.TYPE_RECOMMEND_BOOKS
            }
            1044503 -> {
                return 1044503
            }
            1044504 -> {
                return 1044504
            }
        }
        return 0
    }

    /**
     * Returns the child list reported by the recommend-books provider, or null when that provider
     * reference is null.
     */
    fun currentRecyclerView(): ChildRecyclerView? {
        return recommendBooksProvider?.currentChildRecyclerView()
    }
}
