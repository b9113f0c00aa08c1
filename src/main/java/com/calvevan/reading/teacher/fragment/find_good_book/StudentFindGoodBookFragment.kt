/*
 * Shows a filterable, paged book list inside TeacherCommonBookFilterActivity. On start it wires
 * five drop buttons, sets the list's empty view and its refresh and load-more hooks, then fetches
 * all filter categories. When they arrive it builds the menu lists, works out a default grade code
 * and loads the first page. Tapping a drop button opens one shared four-column grid menu; choosing
 * an item stores its value in a field, reloads the list and checks only that item.
 * initBookListData reads those fields as its request parameters, so each selection must set its
 * field before the reload.
 */
package com.calvevan.reading.teacher.fragment.find_good_book

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.TimeUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherCommonBookFilterActivity
import com.calvevan.reading.teacher.adapter.BookTypeAdapter
import com.calvevan.reading.teacher.entity.AllTypeEntity
import com.calvevan.reading.teacher.entity.BookTypeEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.util.Constant
import kotlinx.android.synthetic.main.student_fragment_find_good_book.*

class StudentFindGoodBookFragment : BasicFragment(), View.OnClickListener {
    var ebookFlag = 2

    // Each list backs one drop menu and is handed to the adapter as is, so changing isChecked on
    // an entry changes what the menu shows after notifyDataSetChanged.
    var classList: MutableList<BookTypeEntity> = ArrayList() //年级列表
    var typeList: MutableList<BookTypeEntity> = ArrayList()  //图书分类种类列表
    var diffTypeList: MutableList<BookTypeEntity> = ArrayList()  //难度分类列表
    var reviewTypeList: MutableList<BookTypeEntity> = ArrayList()    //测评分类种类列表
    var newOneTypeList: MutableList<BookTypeEntity> = ArrayList()    //电子书/测评书选项列表

    // Set straight from the tapped position, so it follows the order in which getAllBookType adds
    // the two entries: index 0 is e-book, index 1 is test book.
    private var selectOne = 0   //0:电子书 1:测评书
    var reviewsId = 0   //测评分类ID
    var diffTypeId = 0L //难度分类
    var currentBookCategoryId = 0L  //当前选中的图书种类ID
    // Stays empty until getAllBookType sets it; the "全部年级" entry carries an empty code, so
    // choosing it sends an empty termCode.
    var termCode = ""  //选中的年级编码
    var isPopMenuOpen = false   //是否显示菜单列表
    override fun getLayoutId(): Int {
        return R.layout.student_fragment_find_good_book
    }

    override fun initData(savedInstanceState: Bundle?) {
        drb_class.setOnClickListener(this)
        drb_diff.setOnClickListener(this)
        drb_type.setOnClickListener(this)
        drb_review.setOnClickListener(this)
        drb_one.setOnClickListener(this)
        ll_pop_contanier.setOnClickListener(this)
        // Starts with no drop button highlighted.
        resetAllDropSelected()
        trv_list.setAdapter(ReadingBookAdapter::class.java)
        (trv_list.quickAdapter as ReadingBookAdapter).roleId = SpUtil.getRoleId()
        trv_list.setMiddleView(PublicEmptyView(mContext, com.calvevan.lib.reading.R.drawable.reading_icon_empty_logo_search, "未找到相关书籍"))
        // loadType 1 marks a pull refresh and 2 a load more; filter changes use the default 0.
        trv_list.setOnRefreshListener { initBookListData(loadType = 1) }
        trv_list.setOnLoadMoreListener { initBookListData(loadType = 2) }
        getAllBookType()
        // The cast throws if the fragment is hosted by another activity type; on the test-book
        // page the category button is hidden.
        drb_type.visibility = if ((activity as TeacherCommonBookFilterActivity).pageType == TeacherCommonBookFilterActivity.TYPE_TEST_BOOK) View.GONE else View.VISIBLE
    }

    //获取全部分类
    private fun getAllBookType() {
        // The lists are appended to and never cleared, so each entry appears once only while this
        // runs once per fragment instance.
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).requestAllType(), object : HttpOnNextListener<AllTypeEntity>() {
            override fun onNext(entity: AllTypeEntity?) {
                //分类选项
                newOneTypeList.add(BookTypeEntity("电子书", true, "", 0L))//图书
                newOneTypeList.add(BookTypeEntity("测评书", false, "", 1L))//测评书
                //年级
                classList.add(BookTypeEntity("全部年级", false, ""))
                // Only term id 1 derives the code from the date; ids 2 and 3 map to fixed codes,
                // and any other id leaves termCode as it was.
                if (SpUtil.getTermId() == 1L) {

                    //根据当前年份与班级年级推算年级编码
                    val year = TimeUtil.getNowTimeString("yyyy")
                    val month = TimeUtil.getNowTimeString("MM")
                    // get(0) throws on an empty class list, and parseInt below throws if year or
                    // grades is not numeric.
                    val thisYearGrade = SpUtil.getUser().classDtoList.get(0).grades
                    // Example: if the current year minus grades gives m = 3 and the month is 05,
                    // termCode becomes TERM_CODE_12; in month 09 or later, or with m above 6, it
                    // becomes empty; with m of 0 or less before month 9 no branch matches and
                    // termCode is left unchanged.
                    val m = Integer.parseInt(year) - Integer.parseInt(thisYearGrade)
                    if (m <= 6) {
                        if (Integer.parseInt(month) < 9) {
                            if (m in 1..2) {
                                termCode = TERM_CODE_11
                            } else if (m in 3..4) {
                                termCode = TERM_CODE_12
                            } else if (m in 5..6) {
                                termCode = TERM_CODE_13
                            }
                        } else {
                            termCode = ""
                        }
                    } else {
                        termCode = ""
                    }
                } else if (SpUtil.getTermId() == 2L) {
                    termCode = "2"
                } else if (SpUtil.getTermId() == 3L) {
                    termCode = "3"
                }

                // The !! operators throw if the response or any of its three lists is null. The
                // entry matching termCode titles the grade button and is pre-checked.
                for (bean in entity?.readingTermDtoList!!) {
                    if (bean.code == termCode) {
                        drb_class.tv_title?.text = bean.value
                    }
                    classList.add(BookTypeEntity(bean.value, bean.code == termCode, bean.code))
                }
                //全部种类
                typeList.add(BookTypeEntity("全部", true, bookCategoryId = 0L))
                for (bean in entity.bookCategoryDtoList!!) {
                    typeList.add(BookTypeEntity(bean.name, false, bookCategoryId = bean.id))
                }
                //全部难度
                diffTypeList.add(BookTypeEntity("全部难度", true, diffTypeId = 0L))
                //难度等级
                for (bean in entity.diffTypeDtoList!!) {
                    diffTypeList.add(BookTypeEntity("难度:" + bean.name, false, diffTypeId = bean.id))
                }
                // The first load waits for the categories so the derived termCode is already in
                // place.
                initBookListData()
            }
        })
    }

    override fun onClick(v: View?) {
        // Clearing all buttons first leaves only the tapped one checked; a tap on the backdrop
        // just leaves all cleared.
        resetAllDropSelected()
        // The !! throws if the click arrives with a null view.
        when (v!!.id) {
            R.id.drb_diff -> {
                drb_diff.setChecked(true)
                initDropMenuList(diffTypeList, BookTypeEntity.TYPE_DIFF)
            }
            R.id.drb_class -> {//年级选择
                drb_class.setChecked(true)
                initDropMenuList(classList, BookTypeEntity.TYPE_CLASS)
            }
            R.id.drb_type -> {//类型选择
                drb_type.setChecked(true)
                initDropMenuList(typeList, BookTypeEntity.TYPE_CATEGORY)
            }
            R.id.drb_review -> {//测评选择
                drb_review.setChecked(true)
                initDropMenuList(reviewTypeList, BookTypeEntity.TYPE_REVIEWS)
            }
            R.id.drb_one -> {//分类选择
                drb_one.setChecked(true)
                initDropMenuList(newOneTypeList, BookTypeEntity.TYPE_NEW_ONE)
            }
            R.id.ll_pop_contanier -> {
                // Closing from the backdrop keeps every filter as it was.
                ll_pop_contanier.visibility = View.GONE
            }
        }
    }

    //宫格式菜单列表数据初始化
    private fun initDropMenuList(menuData: MutableList<BookTypeEntity>, type: Int, popVisibility: Int = View.VISIBLE) {
        ll_pop_contanier.visibility = popVisibility
        // A new adapter is built on each open, and the click listener below is bound to it.
        val adapter = BookTypeAdapter(menuData, activity, type)
        rv_menu_list.adapter = adapter
        rv_menu_list.layoutManager = GridLayoutManager(activity, 4)
        adapter.onItemClickListener = object : BookTypeAdapter.OnItemClickListener {
            override fun onClick(position: Int, type: Int) {
                // Each branch copies the chosen value into its field before calling
                // initBookListData, so the reload starts again from the first page (loadType 0)
                // with that value, then moves the check mark and redraws.
                if (type == BookTypeEntity.TYPE_CLASS) { //年级选择
                    termCode = classList[position].termCode
                    initBookListData()
                    for (entity in classList) {
                        entity.isChecked = false
                    }
                    drb_class.tv_title?.text = classList[position].title
                    classList[position].isChecked = true
                    adapter.notifyDataSetChanged()
                } else if (type == BookTypeEntity.TYPE_CATEGORY) { //分类选择
                    currentBookCategoryId = typeList[position].bookCategoryId
                    initBookListData()
                    for (entity in typeList) {
                        entity.isChecked = false
                    }
                    drb_type.tv_title?.text = typeList[position].title
                    typeList[position].isChecked = true
                    adapter.notifyDataSetChanged()
                } else if (type == BookTypeEntity.TYPE_DIFF) { //难度选择
                    diffTypeId = diffTypeList[position].diffTypeId
                    initBookListData()
                    for (entity in diffTypeList) {
                        entity.isChecked = false
                    }
                    drb_diff.tv_title?.text = diffTypeList[position].title
                    diffTypeList[position].isChecked = true
                    adapter.notifyDataSetChanged()
                } else if (type == BookTypeEntity.TYPE_REVIEWS) { //测评状态选择
                    // The review menu reuses bookCategoryId as its id, narrowed to Int.
                    reviewsId = reviewTypeList[position].bookCategoryId.toInt()
                    initBookListData()
                    for (entity in reviewTypeList) {
                        entity.isChecked = false
                    }
                    drb_review.tv_title?.text = reviewTypeList[position].title
                    reviewTypeList[position].isChecked = true
                    adapter.notifyDataSetChanged()
                } else if (type == BookTypeEntity.TYPE_NEW_ONE) {//电子书/测评选择
                    // Works only because newOneTypeList holds exactly the two entries in index
                    // order.
                    selectOne = position
                    initBookListData()
                    for (entity in newOneTypeList) {
                        entity.isChecked = false
                    }
                    drb_one.tv_title?.text = newOneTypeList[position].title
                    newOneTypeList[position].isChecked = true
                    adapter.notifyDataSetChanged()
                }
                // The menu closes after any pick, whatever its type.
                ll_pop_contanier.visibility = View.GONE

            }
        }

    }

    private fun resetAllDropSelected() {
        drb_type.setChecked(false)
        drb_diff.setChecked(false)
        drb_class.setChecked(false)
        drb_review.setChecked(false)
        drb_one.setChecked(false)
    }

    //初始化书籍列表
    private fun initBookListData(bookCategoryId: Long = currentBookCategoryId, diffTypeId: Long = this.diffTypeId, loadType: Int = 0) {
        val map = mutableMapOf<String, Any>()
        map["type"] = 1
        map["termCode"] = termCode
        map["bookCategoryId"] = bookCategoryId
        map["diffTypeId"] = diffTypeId
        // Only selectOne 1 adds problemNumber and only 0 adds the e-book flag and format filter;
        // any other value adds neither.
        if (selectOne == 1) {
            map["problemNumber"] = 1
        } else if (selectOne == 0) {
            map["ebookFlag"] = 2
            map["formatTypeList"] = Constant.FORMAT_TYPE_FILTER
        }
        map["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID
        // Called before the request is built, so the map sent to newBookList on the next line
        // already reflects loadType.
        trv_list.putPageNumber(loadType, map)
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).newBookList(map), object : HttpOnNextListener<ListEntity<ReadingBookEntity>>() {
            override fun onNext(entity: ListEntity<ReadingBookEntity>?) {
                // The refresh indicator stops on every response, empty or not.
                trv_list.setRefreshing(false)
                // A null or empty page clears the list, except during load more, which only ends,
                // and the empty view set in initData is then shown.
                if (entity == null || entity.list.isNullOrEmpty()) {
                    // Example: a load more (loadType 2) returning an empty list only ends paging,
                    // leaving the rows already shown.
                    if (loadType != 2) trv_list.setData(null) else trv_list.quickAdapter?.loadMoreEnd()
                } else {
                    trv_list.onResponse(entity.page, entity.list, loadType)
                }
            }

            // A failed request also clears the list unless it was loading more, and stops the
            // refresh indicator, so the spinner never stays on.
            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failed load more is reported to the adapter as a failure and keeps the rows
                // already shown.
                if (loadType != 2) trv_list.setData(null) else trv_list.quickAdapter?.loadMoreFail()
                trv_list.setRefreshing(false)
            }
        })
    }

    // Grade codes chosen in getAllBookType from the year difference; they are var, so code
    // elsewhere could change what gets matched.
    companion object {
        //年级编码
        var TERM_CODE_11 = "1-1"
        var TERM_CODE_12 = "1-2"
        var TERM_CODE_13 = "1-3"
    }
}
