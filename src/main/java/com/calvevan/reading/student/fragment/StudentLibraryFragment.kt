/*
 * Builds the bookstore home list from fixed row entities and fills those rows from independent
 * HTTP requests started in initData. Each reply refills its own row's listData and refreshes only
 * that row, looking up the row's current index at reply time. The category reply inserts must-read
 * rows before the quality book list, appends a recommend row, and then refreshes the whole list.
 * The message dot comes from a one-item query and is queried again on each RefreshMessageList
 * event.
 */
package com.calvevan.reading.student.fragment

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
import com.calvevan.reading.student.R
import com.calvevan.reading.student.activity.StudentMessageListActivity
import com.calvevan.reading.student.activity.StudentSearchBookActivity
import com.calvevan.reading.student.adapter.LibraryMultipleItemAdapter
import com.calvevan.reading.student.entity.AllTypeEntity
import com.calvevan.reading.student.entity.BalloonNavigationMultipleEntity
import com.calvevan.reading.student.entity.BannerEntity
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.entity.MustReadMultipleEntity
import com.calvevan.reading.student.entity.RecommendBooksMultipleEntity
import com.calvevan.reading.student.entity.StudentMessageEntity
import com.calvevan.reading.student.event.RefreshMessageList
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import kotlinx.android.synthetic.main.student_fragment_library.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 书城（首页第一个 tab）：轮播图、功能入口、分类导航、互动课堂、导读视频、各年级必读、优质书单和推荐书籍，
 * 每一行由 LibraryMultipleItemAdapter 里对应的 provider 绘制；标题栏有扫一扫、搜索和消息入口。
 */
class StudentLibraryFragment : BasicFragment(), IEventBus {

    /**
     * The order of this list is the display order; requestAllType inserts into it and appends to
     * it after the first layout.
     */
    private val rows = ArrayList<NewNormalMultipleEntity<*>>()
    /**
     * The adapter is nullable until initData runs, so every callback refreshes through ?. .
     */
    private var adapter: LibraryMultipleItemAdapter? = null

    /** 轮播图 */
    private val bannerRow = NewNormalMultipleEntity<BannerEntity>(Constant.TYPE_BANNER)

    /** 导读视频 */
    private val guideVideoRow = NewNormalMultipleEntity<BookEntity>(Constant.TYPE_GUIDE_VIDEO)

    override fun getLayoutId(): Int = R.layout.student_fragment_library

    override fun initData(savedInstanceState: Bundle?) {
        bindViewClickListener(iv_scan, layout_search, layout_message)

        // The starting order is banner, module, balloon navigation, interactive class, guide video
        // and quality book list, so the quality list starts at index 5.
        rows.add(bannerRow)
        rows.add(NewNormalMultipleEntity<Any>(Constant.TYPE_MODULE))
        rows.add(BalloonNavigationMultipleEntity(Constant.TYPE_BALLOON_NAVIGATION))
        rows.add(NewNormalMultipleEntity<Any>(TYPE_INTERACTIVE_CLASS))
        rows.add(guideVideoRow)
        rows.add(NewNormalMultipleEntity<Any>(TYPE_QUALITY_BOOK_LIST))
        adapter = LibraryMultipleItemAdapter(rows)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // The requests run in parallel and may return in any order, so no callback assumes another
        // has already filled its row.
        getBannerList()
        getGuideVideoList()
        requestAllType()
        getUnreadMessage()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // 扫描结果由 StudentMainActivity.onActivityResult（requestCode 1）处理
            R.id.iv_scan -> QrCodeScanActivity.startQrCodeScanActivityForResult(activity, 1)
            // The search screen is opened with request code 2, and the scan with 1, so the two
            // results can be told apart.
            R.id.layout_search -> StudentSearchBookActivity.startActivity(activity, 2)
            R.id.layout_message -> StudentMessageListActivity.startActivity(activity)
        }
    }

    /**
     * 轮播图：本校和全部地区的已发布轮播图
     */
    private fun getBannerList() {
        // With no stored user or school, an empty id is sent.
        val schoolId = SpUtil.getUser()?.schoolInfo?.id ?: ""
        val observable = ApiUtil.getApiService(activity).getBannerList("", "", "", schoolId, 1)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<BannerEntity>>() {
            override fun onNext(entity: List<BannerEntity>?) {
                // Clearing before adding makes a repeated reply replace the banners instead of
                // appending them; a null reply leaves the row empty.
                bannerRow.listData.clear()
                entity?.let { bannerRow.listData.addAll(it) }
                adapter?.notifyItemChanged(rows.indexOf(bannerRow))
            }
        })
    }

    /**
     * 导读视频：名著导读课程的第一页
     */
    private fun getGuideVideoList() {
        val map = HashMap<String, Any>()
        // Only the first page of six videos is loaded.
        map["currentPage"] = 1
        map["pageSize"] = 6
        val observable = ApiUtil.getApiService(activity).getGuideVideoList2(map)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<BookEntity>>() {
            override fun onNext(entity: ListEntity<BookEntity>?) {
                guideVideoRow.listData.clear()
                entity?.list?.let { guideVideoRow.listData.addAll(it) }
                adapter?.notifyItemChanged(rows.indexOf(guideVideoRow))
            }
        })
    }

    /**
     * 分类：本学段每个年级一行必读（放在优质书单前），推荐书籍按图书分类分页（放在最后）
     */
    private fun requestAllType() {
        val observable = ApiUtil.getApiService(activity).requestAllType()
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<AllTypeEntity>() {
            override fun onNext(entity: AllTypeEntity?) {
                // The position starts at the quality list row and moves forward with each insert.
                // For example, two matching terms go to indices 5 and 6, and the quality list
                // moves to 7.
                var position = rows.indexOfFirst { it.type == TYPE_QUALITY_BOOK_LIST }
                // Only entries whose key equals the stored term id become rows, kept in the order
                // the server sent them.
                entity?.readingTermDtoList?.filter { it.key == SpUtil.getTermId() }?.forEach {
                    val mustRead = MustReadMultipleEntity(Constant.TYPE_MUST_READ)
                    mustRead.mustReadTitle = "${it.value}必读"
                    // A null code becomes "", so the book request still receives a termCode entry.
                    mustRead.mustReadTermCode = it.code ?: ""
                    rows.add(position++, mustRead)
                    // The book request starts after the row is inserted, so its reply can find the
                    // row with indexOf.
                    getMustReadBooks(mustRead)
                }
                val categories = entity?.bookCategoryDtoList
                // The recommend row is added only when there is at least one category. Categories
                // map name to id; a null name becomes "", and for duplicate names the last id
                // wins.
                if (!categories.isNullOrEmpty()) {
                    val recommend = RecommendBooksMultipleEntity(Constant.TYPE_RECOMMEND_BOOKS)
                    categories.forEach { recommend.recommendBooksMap[it.name ?: ""] = it.id }
                    recommend.fragmentManager = childFragmentManager
                    rows.add(recommend)
                }
                // Rows were inserted at several positions, so the whole list is refreshed instead
                // of single items.
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun getMustReadBooks(mustRead: MustReadMultipleEntity) {
        val map = HashMap<String, Any?>()
        map["type"] = 1
        map["termCode"] = mustRead.mustReadTermCode
        map["currentPage"] = 1
        // Each must-read row loads one page of six books for its own term code.
        map["pageSize"] = 6
        val observable = ApiUtil.getApiService(activity).getBookList(map)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<BookEntity>>() {
            override fun onNext(entity: ListEntity<BookEntity>?) {
                mustRead.listData.clear()
                entity?.list?.let { mustRead.listData.addAll(it) }
                adapter?.notifyItemChanged(rows.indexOf(mustRead))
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
        // A page size of 1 is enough, because only whether any unread message exists decides the
        // dot.
        map["pageSize"] = 1
        val observable = ApiUtil.getApiService(activity).getMessageList(map)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<StudentMessageEntity>>() {
            override fun onNext(entity: ListEntity<StudentMessageEntity>?) {
                // An empty list and a null reply both hide the dot; ?. skips the update when the
                // view is no longer there.
                iv_red_tips?.visibility = if (entity?.list.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Events other than RefreshMessageList are ignored here.
        if (baseEvent is RefreshMessageList) {
            getUnreadMessage()
        }
    }

    /**
     * 回到顶部（双击书城 tab）：推荐书籍的分页列表和整个书城列表
     */
    fun toScroll() {
        // The recommend section's inner list scrolls first, then the outer list, so both return to
        // their tops.
        adapter?.currentRecyclerView()?.scrollToPosition(0)
        recyclerView?.scrollToPosition(0)
    }

    companion object {
        /** lib.reading 的 InteractiveClassProvider、QualityBookListProvider 的 viewType */
        private const val TYPE_INTERACTIVE_CLASS = 1044504
        private const val TYPE_QUALITY_BOOK_LIST = 1044503

        /**
         * The fragment takes no arguments, so this only calls the constructor.
         */
        fun newInstance(): StudentLibraryFragment {
            return StudentLibraryFragment()
        }
    }
}
