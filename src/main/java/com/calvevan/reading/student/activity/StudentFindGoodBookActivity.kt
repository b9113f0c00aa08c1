/*
 * Shows a filterable, paged book list whose filters sit in a drop-down menu. The launch flag is
 * read in setupView, which sets the title and tab headers and then fetches the filter options.
 * Only when those arrive does initView build one tag popup per filter, create the list and load
 * the first page. Each createFlowLayout call appends a popup to popupViews in build order, and
 * that order must match headers. The tag click handlers and getBookList share the filter fields: a
 * handler writes one field and reloads, and getBookList turns all of them into the query map.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.TimeUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.student.R
import com.calvevan.reading.student.entity.AllTypeEntity
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.utils.Constant
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.student_activity_find_good_book.*

import org.jetbrains.anko.dip

/**
 * @Title: 找好书-电子书，测评书
 */
class StudentFindGoodBookActivity : BasicActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        /**
         * Puts only the flag under Constant.EBOOKFLAG. setupView reads it back with a default of
         * 0.
         */
        fun startActivity(context: Context, ebookFlag: Int) {//ebookFlag(1=测评书，2=书城)
            val intent = Intent(context, StudentFindGoodBookActivity::class.java)
            intent.putExtra(Constant.EBOOKFLAG, ebookFlag)
            context.startActivity(intent)
        }

        /**
         * Also passes a category name. addTypeTagView matches it against category names to
         * preselect the type tag, and that tag is only built when ebookFlag is 2.
         */
        fun startActivity(context: Context, ebookFlag: Int, selectTypeName: String) {//ebookFlag(1=测评书，2=书城),selectTypeName（类型名称）
            val intent = Intent(context, StudentFindGoodBookActivity::class.java)
            intent.putExtra(Constant.EBOOKFLAG, ebookFlag)
            intent.putExtra("selectTypeName", selectTypeName)
            context.startActivity(intent)
        }
    }

    /**
     * Flag 1 gives a two-tab menu and flag 2 a four-tab menu. The same flag is passed on to the
     * search screen.
     */
    private var ebookFlag: Int = 0//ebookFlag(1=测评书，2=书城)
    private lateinit var headers: Array<String>
    lateinit var recyclerView: TRecyclerView<BookEntity>
    private val popupViews = ArrayList<View>()
    /**
     * Sent as termCode. The empty string goes out when the first ("all") grade tag is chosen.
     */
    private var selectGrade = ""            //选中年级
    /**
     * Category id sent as bookCategoryId. It is 0 for the "all" tag.
     */
    private var selectType: Long = 0        //选中类型
    private var selectDifficulty: Long = 0  //选中难度
    private var review: Int = 0             //测评分类，默认全部

    /**
     * Read by getBookList: 0 adds the ebook format filters and 1 adds problemNumber. setupView
     * sets it to 1 for flag 1, where no ebook/review tab exists.
     */
    private var selectEBooksTypeIndex: Int = 0 //选中电子或者测评
    /**
     * A positive value makes initView write selectGradeName into the grade tab. Every tag click
     * sets it to -1.
     */
    private var selectGradeIndex: Int = 0
    private var selectTypeIndex = 0
    private var selectGradeName = ""
    private var selectTypeName: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.student_activity_find_good_book
    }

    /**
     * headers must be assigned here before initView runs. Its length (2 or 4) matches the number
     * of popups initView builds for the same flag.
     */
    override fun setupView() {
        bindViewClickListener(layout_right_image)
        ebookFlag = intent.getIntExtra(Constant.EBOOKFLAG, 0)
        selectTypeName = intent.getStringExtra("selectTypeName")
        layout_right_image.visibility = View.VISIBLE
        iv_right_image.setImageResource(R.drawable.student_ic_toolbar_search)

        if (ebookFlag == 1) {
            tv_title.text = "测评书"
            headers = arrayOf("全部年级", "难度不限")
            selectEBooksTypeIndex = 1
        } else if (ebookFlag == 2) {
            tv_title.text = "书城"
            headers = arrayOf("电子书","全部年级","全部类型","难度不限")
        }

        requestAllType()
    }

    /**
     * 获取书类型
     */
    private fun requestAllType() {
        // The menu and list are built only in onNext, so nothing is shown until the filter options
        // arrive.
        val observable = ApiUtil.getApiService(activity).requestAllType()
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<AllTypeEntity>() {
            override fun onNext(entity: AllTypeEntity) {
                initView(entity)
            }
        })
    }

    fun initView(entity: AllTypeEntity) {
        if (ebookFlag == 2) {
            addEBoosTagView()
        }
        addGradeTagView(entity.readingTermDtoList)
        if (ebookFlag == 2) {
            addTypeTagView(entity.bookCategoryDtoList)
        }
        addDifficultyTagView(entity.diffTypeDtoList)

        // Created after the tag views. Their click handlers reach it only later, when a tag is
        // tapped.
        recyclerView = TRecyclerView(this)
        recyclerView.setAdapter(ReadingBookAdapter::class.java)
        (recyclerView.quickAdapter as ReadingBookAdapter).roleId = SpUtil.getRoleId()

        recyclerView.setMiddleView(PublicEmptyView(activity, com.calvevan.lib.reading.R.drawable.reading_icon_empty_logo_search, "未找到相关书籍"))
        // Pull-to-refresh reloads with newOld 1, and load-more goes through onLoadMoreRequested
        // with newOld 2.
        recyclerView.setOnRefreshListener { getBookList(1) }
        recyclerView.setOnLoadMoreListener(this)

        // popupViews is filled in creation order: ebook (ebookFlag 2 only), grade, type (ebookFlag 2
        // only), then difficulty. That order has to line up with headers.
        dropDownMenu.setDropDownMenu(headers.toMutableList(), popupViews, recyclerView)

        // setTabText writes to the current tab, so the tab position is set first. It is reset to
        // -1 afterwards so no tab is left selected. Tab positions step by two: the grade tab is 0
        // for ebookFlag 1 and 2 for ebookFlag 2, where 4 is the type tab.
        if (selectGradeIndex > 0) {
            dropDownMenu.setCurrentTabPosition(if (ebookFlag == 2) 2 else 0)
            dropDownMenu.setTabText(selectGradeName)
            dropDownMenu.setCurrentTabPosition(-1)
        }
        if (ebookFlag == 2) {
            if (selectTypeIndex > 0) {
                dropDownMenu.setCurrentTabPosition(4)
                dropDownMenu.setTabText(selectTypeName)
                dropDownMenu.setCurrentTabPosition(-1)
            }
        }

        // The first load uses newOld 0 and whatever grade and type were preselected above.
        getBookList(0)
    }

    /**
     * 年级TagFlowLayout
     */
    private fun addGradeTagView(readingTermDtoList: List<AllTypeEntity.ReadingTermDtoListBean>?) {
        // Position 0 is the "all" tag, so tag position p maps to readingTermDtoList[p - 1].
        val grades = ArrayList<String>().apply {
            add("全部年级")
            readingTermDtoList?.forEach {
                add("${it.value}")
            }
        }

        // Term 1 derives the grade from the first class's enrollment year, which needs
        // classDtoList to be non-empty. The difference from the current year picks the tag, but
        // only before September. Example: a difference of 3 in month 5 gives index 2. A difference
        // of 0 or less keeps the current value, and 7 or more, or September onward, gives 0. Terms
        // 2 and 3 map to 4 and 5 and need that many term entries.
        selectGradeIndex = if (SpUtil.getTermId() == 1L) {
            val nowYear = TimeUtil.getNowTimeString("yyyy")
            val nowMonth = TimeUtil.getNowTimeString("MM")
            val user = SpUtil.getUser()
            val gradesYear = user.classDtoList[0].grades //入学年份
            val lishi = nowYear.toInt() - gradesYear.toInt() //历史年级
            if (lishi <= 6) {
                if (nowMonth.toInt() < 9) { //9月前按历史年级，9月份及以后为0
                        if (1 <= lishi && 2 >= lishi) {
                            1
                        } else if (3 <= lishi && 4 >= lishi) {
                            2
                        } else if (5 <= lishi && 6 >= lishi) {
                            3
                        } else selectGradeIndex
                } else 0
            } else 0
        } else if (SpUtil.getTermId() == 2L) {
            4
        } else if (SpUtil.getTermId() == 3L) {
            5
        } else 0

        // For a non-zero index, the cast requires that entry's code to be non-null.
        selectGrade = if (selectGradeIndex == 0) {
            ""
        } else {
            readingTermDtoList?.get(selectGradeIndex - 1)?.code
        } as String
        selectGradeName = grades[selectGradeIndex]

        val tagFlowLayout = createFlowLayout(Gravity.START)
        val tagAdapter = MyTagAdapter(grades)
        tagFlowLayout.adapter = tagAdapter
        // setTabText writes to the tab whose menu is open, which is the grade tab. The list is
        // then reloaded from page zero.
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            selectTypeIndex = -1
            selectGradeIndex = -1
            dropDownMenu.setTabText(grades[position])
            dropDownMenu.closeMenu()

            selectGrade = if (position == 0) {
                ""
            } else {
                readingTermDtoList?.get(position - 1)?.code
            } as String

            getBookList(0)
            true
        }

        // Highlights the preselected grade, or the "all" tag when the index is 0.
        tagAdapter.setSelectedList(selectGradeIndex)
    }

    /**
     * 类型TagFlowLayout
     */
    private fun addTypeTagView(bookCategoryDtoList: List<AllTypeEntity.BookCategoryDtoListBean>?) {
        val types = ArrayList<String>().apply {
            add("全部类型")

            // Entries with a null name show as "null". If several names equal selectTypeName, the
            // last one sets the index.
            bookCategoryDtoList?.forEachIndexed { index, it ->
                val typeName = "${it.name}"
                if (selectTypeName == typeName) {
                    selectTypeIndex = index + 1
                }
                add(typeName)
            }
        }

        val tagFlowLayout = createFlowLayout(Gravity.START)
        val tagAdapter = MyTagAdapter(types)
        tagFlowLayout.adapter = tagAdapter
        // Sets the category id used by getBookList. A list without the tapped entry fails here.
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            selectGradeIndex = -1
            selectTypeIndex = -1
            dropDownMenu.setTabText(types[position])
            dropDownMenu.closeMenu()

            selectType = if (position == 0) {
                0
            } else {
                bookCategoryDtoList?.get(position - 1)?.id!!
            }

            getBookList(0)
            true
        }

        // With no matching name the index stays 0 and only "all types" is highlighted. A match
        // also sets selectType before initView's first getBookList.
        tagAdapter.setSelectedList(selectTypeIndex)
        if (selectTypeIndex > 0) {
            selectType = if (selectTypeIndex == 0) 0 else {
                bookCategoryDtoList?.get(selectTypeIndex - 1)?.id!!
            }
        }
    }

    /**
     * 难度TagFlowLayout
     */
    private fun addDifficultyTagView(diffTypeDtoList: List<AllTypeEntity.DiffTypeDtoListBean>?) {
        // Labels are prefixed for display. The ids come from diffTypeDtoList[position - 1], and 0
        // means no difficulty filter.
        val difficultys = ArrayList<String>().apply {
            add("难度不限")

            diffTypeDtoList?.forEach {
                add("难度：${it.name}")
            }
        }

        val tagFlowLayout = createFlowLayout(Gravity.START)
        val tagAdapter = MyTagAdapter(difficultys)
        tagFlowLayout.adapter = tagAdapter
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            selectGradeIndex = -1
            selectTypeIndex = -1
            dropDownMenu.setTabText(difficultys[position])
            dropDownMenu.closeMenu()

            selectDifficulty = if (position == 0) {
                0
            } else {
                diffTypeDtoList?.get(position - 1)?.id!!
            }

            getBookList(0)
            true
        }

        // Difficulty has no preselection and always starts on "all".
        tagAdapter.setSelectedList(0)
    }

    /**
     * 电子和测评 TagFlowLayout
     */
    private fun addEBoosTagView() {
        // Position 0 is ebooks and 1 is review books. The position becomes selectEBooksTypeIndex,
        // which changes the query keys in getBookList.
        val ebooksTag = ArrayList<String>().apply {
            add("电子书")
            add("测评书")
        }
        val tagFlowLayout = createFlowLayout(Gravity.START)
        val tagAdapter = MyTagAdapter(ebooksTag)
        tagFlowLayout.adapter = tagAdapter
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            selectEBooksTypeIndex = position
            selectGradeIndex = -1
            selectTypeIndex = -1
            dropDownMenu.setTabText(ebooksTag[position])
            dropDownMenu.closeMenu()

            review = position

            getBookList(0)
            true
        }

        tagAdapter.setSelectedList(0)
    }

    /**
     * 测评 TagFlowLayout
     */
    private fun addReviewTagView() {
        // Three options whose position (0 to 2) is stored in review.
        val reviewsTag = ArrayList<String>().apply {
            add("全部")
            add("有测评")
            add("无测评")
        }
        val tagFlowLayout = createFlowLayout(Gravity.START)
        val tagAdapter = MyTagAdapter(reviewsTag)
        tagFlowLayout.adapter = tagAdapter
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            selectGradeIndex = -1
            selectTypeIndex = -1
            dropDownMenu.setTabText(reviewsTag[position])
            dropDownMenu.closeMenu()

            review = position

            getBookList(0)
            true
        }

        tagAdapter.setSelectedList(0)
    }

    /**
     * 创建TagFlowLayout，筛选布局
     */
    private fun createFlowLayout(gravity: Int = Gravity.CENTER_HORIZONTAL): TagFlowLayout {
        // Wraps the tag layout in a coloured container. Adding that container to popupViews is
        // what registers the popup, so call order sets tab order.
        val linearLayout = LinearLayout(this).apply {
            setBackgroundColor(ContextCompat.getColor(activity, R.color.student_color_f3f5f7))
        }
        val tagFlowLayout = TagFlowLayout(this).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dip(15),0, 0, dip(15))
            // Limits each filter to one selected tag at a time.
            setMaxSelectCount(1)
        }
        linearLayout.addView(tagFlowLayout)
        popupViews.add(linearLayout)
        return tagFlowLayout
    }

    /**
     * Inflates one item view per label and puts the label text into tv_name.
     */
    inner class MyTagAdapter(datas: ArrayList<String>) : TagAdapter<String>(datas) {
        override fun getView(parent: FlowLayout, position: Int, entity: String): View {
            val view = layoutInflater.inflate(R.layout.student_layout_find_good_book_tag_item, parent, false)
            val name = view.findViewById<TextView>(R.id.tv_name)
            name.text = entity
            return view
        }
    }

    /**
     * 获取书籍列表
     */
    private fun getBookList(newOld: Int) {
        // Rebuilt on every call from the shared filter fields. type is always 1, and unselected
        // filters go out as "" or 0.
        val map = mutableMapOf<String, Any>().apply {
            this["type"] = 1
            this["termCode"] = selectGrade
            this["bookCategoryId"] = selectType
            this["diffTypeId"] = selectDifficulty
            if (selectEBooksTypeIndex == 1) {
                this["problemNumber"] = 1//有测评题
            } else if (selectEBooksTypeIndex == 0) {
                this["ebookFlag"] = 2
                this["formatTypeList"] = "epub,txt"
            }
            this["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID
        }
        // Called with newOld before the request is built, on every load.
        recyclerView.putPageNumber(newOld, map)
        val observable = ApiUtil.getApiService(activity).newBookList(map)
        // Refreshing is stopped on every path.
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ReadingBookEntity>>() {
            override fun onNext(entity: ListEntity<ReadingBookEntity>?) {
                recyclerView.setRefreshing(false)
                // A null or empty list ends a load-more; otherwise it and an error both end in
                // setData(null), and refreshing is stopped on every path.
                if (entity != null && entity.list != null && entity.list.isNotEmpty()) {
                    recyclerView.onResponse(entity.page, entity.list as List<Nothing>, newOld)
                } else if (newOld == 2) {
                    recyclerView.quickAdapter?.loadMoreEnd()
                } else {
                    recyclerView.setData(null)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                recyclerView.setData(null)
                recyclerView.setRefreshing(false)
            }
        })
    }

    /**
     * newOld 2 is the only value that lets an empty page end load-more instead of clearing the
     * list.
     */
    override fun onLoadMoreRequested() {
        getBookList(2)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.layout_right_image -> {
                // Search is opened with the same flag as this screen.
                StudentSearchBookActivity.startActivity(activity, ebookFlag)
            }
        }
    }
}
