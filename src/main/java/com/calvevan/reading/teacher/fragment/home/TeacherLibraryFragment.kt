/*
 * Shows the teacher's library tab as one vertical RecyclerView whose rows are placeholder entities
 * kept in a fixed order. initData adds every row and attaches the multi-type adapter, and only
 * then starts four independent requests. Three of them refill the list data of their own row and
 * rebind only that row. The fourth shows or hides the red dot on the message entry. An event-bus
 * handler reruns that unread check, and toScroll brings both the nested and the outer list back to
 * the top.
 */
package com.calvevan.reading.teacher.fragment.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.qrcode.QrCodeScanActivity
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherMessageListActivity
import com.calvevan.reading.teacher.activity.TeacherSearchAcitvity
import com.calvevan.reading.teacher.adapter.TeacherLibraryMultiItemAdapter
import com.calvevan.reading.teacher.entity.BannerEntity
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.entity.RecommendBooksEntity
import com.calvevan.reading.teacher.entity.TeacherMessageEntity
import com.calvevan.reading.teacher.event.RefreshMessageList
import com.calvevan.reading.teacher.fragment.find_good_book.StudentFindGoodBookFragment
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.util.Constant
import kotlinx.android.synthetic.main.teacher_fragment_library.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 资源库（教师首页第一个 tab）：轮播图、快捷入口、互动课堂、阅读指导、必读书单、精品书单和底部推荐书籍，
 * 每一行由 TeacherLibraryMultiItemAdapter 里对应的 provider 绘制；标题栏有扫一扫、搜索和消息入口。
 */
class TeacherLibraryFragment : BasicFragment(), IEventBus {

    /**
     * Backing list shared with the adapter; its order is the on-screen order.
     */
    private val rows = ArrayList<NewNormalMultipleEntity<*>>()
    /**
     * Set once in initData; the safe calls below skip notifying or scrolling while it is still
     * null.
     */
    private var adapter: TeacherLibraryMultiItemAdapter? = null

    /** 轮播图 */
    private val bannerRow = NewNormalMultipleEntity<BannerEntity>(Constant.TYPE_BANNER)

    /** 阅读指导（导读课程） */
    private val readerGuideRow = NewNormalMultipleEntity<ItemBookListEntity>(Constant.TYPE_READER_GUIDE)

    /** 必读书单，默认 1-2 年级（MustReadItemProvider 的初始学期） */
    private val mustReadRow = NewNormalMultipleEntity<ItemBookListEntity>(Constant.TYPE_MUST_READ)

    override fun getLayoutId(): Int = R.layout.teacher_fragment_library

    /**
     * Every row must be in rows before any request starts, because each callback finds its row by
     * its position in this list.
     */
    override fun initData(savedInstanceState: Bundle?) {
        bindViewClickListener(iv_scan, layout_search, layout_message)

        rows.add(bannerRow)
        rows.add(NewNormalMultipleEntity<Any>(Constant.TYPE_MODULE))
        rows.add(NewNormalMultipleEntity<Any>(TYPE_INTERACTIVE_CLASS))
        rows.add(readerGuideRow)
        rows.add(mustReadRow)
        rows.add(NewNormalMultipleEntity<Any>(TYPE_QUALITY_BOOK_LIST))
        val recommend = RecommendBooksEntity(Constant.TYPE_RECOMMEND_BOOKS)
        // Given the child fragment manager, so anything attached through it follows this
        // fragment's lifecycle rather than the activity's.
        recommend.fragmentManager = childFragmentManager
        rows.add(recommend)
        adapter = TeacherLibraryMultiItemAdapter(rows)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        getBannerList()
        getReaderGuideList()
        getMustReadList()
        getUnreadMessage()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // 扫描结果由 TeacherMainActivity.onActivityResult（requestCode 1）处理
            R.id.iv_scan -> QrCodeScanActivity.startQrCodeScanActivityForResult(activity, 1)
            R.id.layout_search -> activity!!.startActivity<TeacherSearchAcitvity>()
            R.id.layout_message -> activity!!.startActivity<TeacherMessageListActivity>()
        }
    }

    /**
     * 轮播图：本校和全部地区的已发布轮播图
     */
    private fun getBannerList() {
        // With no stored user or school, an empty school id is sent rather than null.
        val schoolId = SpUtil.getUser()?.schoolInfo?.id ?: ""
        val observable = ApiUtil.getApiService(activity!!).getBannerList("", "", "", schoolId, 1)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<BannerEntity>>() {
            override fun onNext(entity: List<BannerEntity>?) {
                // Clearing first makes a repeat call replace the row's data: a second response
                // with 3 banners leaves 3, not 3 plus the old ones. A null response leaves the row
                // empty.
                bannerRow.listData.clear()
                entity?.let { bannerRow.listData.addAll(it) }
                // Only this row is rebound. Its index is looked up rather than fixed, so it stays
                // right if the row order in initData changes.
                adapter?.notifyItemChanged(rows.indexOf(bannerRow))
            }
        })
    }

    /**
     * 阅读指导：导读课程的第一页
     */
    private fun getReaderGuideList() {
        val map = HashMap<String, Any>()
        // Only the first page of 6 is fetched; this screen does no further paging.
        map["currentPage"] = 1
        map["pageSize"] = 6
        val observable = ApiUtil.getApiService(activity!!).getGuideVideoList2(map)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ItemBookListEntity>>() {
            override fun onNext(entity: ListEntity<ItemBookListEntity>?) {
                readerGuideRow.listData.clear()
                entity?.list?.let { readerGuideRow.listData.addAll(it) }
                adapter?.notifyItemChanged(rows.indexOf(readerGuideRow))
            }
        })
    }

    /**
     * 必读书单：与 MustReadItemProvider 切换学期时的查询相同
     */
    private fun getMustReadList() {
        val params = HashMap<String, Any?>()
        // Keep these values in step with the must-read provider's own query. Otherwise the first
        // load and a later switch to the same term would show different books.
        params["type"] = 1
        params["pageSize"] = 6
        params["currentPage"] = 1
        params["termCode"] = StudentFindGoodBookFragment.TERM_CODE_11
        params["formatTypeList"] = "epub,txt"
        params["categoryParentId"] = 0
        // Fully qualified because the imported Constant is the teacher util one, which is a
        // different object.
        params["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID
        val observable = ApiUtil.getApiService(activity!!).bookList(params)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ItemBookListEntity>>() {
            override fun onNext(entity: ListEntity<ItemBookListEntity>?) {
                mustReadRow.listData.clear()
                entity?.list?.let { mustReadRow.listData.addAll(it) }
                adapter?.notifyItemChanged(rows.indexOf(mustReadRow))
            }
        })
    }

    /**
     * 消息入口的红点：还有未读消息（readState 1）时显示
     */
    private fun getUnreadMessage() {
        val map = HashMap<String, Any?>()
        map["userId"] = SpUtil.getUserId()
        map["readState"] = 1
        map["currentPage"] = 1
        // One item is enough, since only whether any unread message exists matters, not how many.
        map["pageSize"] = 1
        val observable = ApiUtil.getApiService(activity!!).getMessageList(map)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<TeacherMessageEntity>>() {
            override fun onNext(entity: ListEntity<TeacherMessageEntity>?) {
                // A null response or an empty list hides the dot; any unread message shows it.
                iv_red_tips?.visibility = if (entity?.list.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Handled on the main thread; every event other than RefreshMessageList is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is RefreshMessageList) {
            getUnreadMessage()
        }
    }

    /**
     * 回到顶部（双击资源库 tab）：底部推荐书籍的分页列表和整个资源库列表
     */
    fun toScroll() {
        adapter?.currentRecyclerView()?.scrollToPosition(0)
        recyclerView?.scrollToPosition(0)
    }

    companion object {
        /** lib.reading 的 InteractiveClassProvider、QualityBookListProvider 的 viewType */
        private const val TYPE_INTERACTIVE_CLASS = 1044504
        private const val TYPE_QUALITY_BOOK_LIST = 1044503
    }
}
