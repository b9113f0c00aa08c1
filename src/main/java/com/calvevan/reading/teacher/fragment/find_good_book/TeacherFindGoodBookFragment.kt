/*
 * Shows a paged book list filtered by a category chosen from tabs, plus filter values read from
 * the host activity, which must be a TeacherCommonBookFilterActivity. initData wires up the list
 * and starts a load of category 0 while getAllBookType fetches the categories. Fetched categories
 * are appended after the built-in first entry in typeList, and one tab is added per entry in the
 * same order, so a tab's position is its index in typeList. Selecting a tab stores its id in
 * currentBookCategoryId, which later refresh and load-more calls reuse.
 */
package com.calvevan.reading.teacher.fragment.find_good_book

import android.os.Bundle
import android.support.design.widget.TabLayout
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.activity.TeacherCommonBookFilterActivity
import com.calvevan.reading.teacher.entity.TeacherFindBookTypeEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.util.Constant

import kotlinx.android.synthetic.main.teacher_fragment_find_good_book.*

class TeacherFindGoodBookFragment : BasicFragment(), TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
  // Index 0 is the fixed entry with id 0, and it must stay first so that tab positions match list
  // indices.
  var typeList = mutableListOf(TeacherFindBookTypeEntity(id = 0, name = "全部"))
  // Category sent by refresh, load-more and tab reloads; it starts at 0, the id of the first
  // typeList entry.
  var currentBookCategoryId: Long = 0

  override fun getLayoutId(): Int {
    return R.layout.teacher_fragment_find_good_book
  }

  override fun initData(savedInstanceState: Bundle?) {
    tab_layout.addOnTabSelectedListener(this)
    trv_list.setAdapter(ReadingBookAdapter::class.java)
    (trv_list.quickAdapter as ReadingBookAdapter).roleId = SpUtil.getRoleId()
    trv_list.setMiddleView(PublicEmptyView(mContext, com.calvevan.lib.reading.R.drawable.reading_icon_empty_logo_search, "未找到相关书籍"))

    trv_list.setOnRefreshListener { initBookListData(loadType = 1) }
    trv_list.setOnLoadMoreListener { initBookListData(loadType = 2) }

    initBookListData(loadType = 0)
    getAllBookType()
  }

  private fun getAllBookType() {
    val observable = ApiUtil.getApiService(activity).requestTeacherFindBookType(2)
    HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<List<TeacherFindBookTypeEntity>>() {
      override fun onNext(entity: List<TeacherFindBookTypeEntity>) {
        // The cast assumes the parsed response list is a MutableList; tabs are then created for
        // every entry, including the initial one.
        typeList.addAll(entity as MutableList<TeacherFindBookTypeEntity>)
        typeList.forEach {
          tab_layout.addTab(tab_layout.newTab().setText(it.name.toString()))
        }

        // Reloads the first page with currentBookCategoryId once the tabs exist.
        initBookListData(loadType = 0)
      }
    })
  }

  // The default bookCategoryId is read from currentBookCategoryId at each call, so callers that
  // omit it follow the last selected tab.
  private fun initBookListData(bookCategoryId: Long = currentBookCategoryId, loadType: Int = 0) {
    val params = mutableMapOf<String, Any>()
    params["type"] = 2
    params["bookCategoryId"] = bookCategoryId
    params["ebookFlag"] = (activity as TeacherCommonBookFilterActivity).ebookFlag
    params["problemNumber"] = (activity as TeacherCommonBookFilterActivity).problemNumber
    params["formatTypeList"] = Constant.FORMAT_TYPE_FILTER
    params["terminalTypeId"] = com.talnodex.res.Constant.TERMINAL_TYPE_ID

    trv_list.putPageNumber(loadType, params)
    val observable = ApiUtil.getApiService(activity).newBookList(params)
    HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ListEntity<ReadingBookEntity>>() {

      override fun onNext(entity: ListEntity<ReadingBookEntity>?) {
        trv_list.setRefreshing(false)
        // A null entity, a null list and an empty list all set the data to null; on load-more they
        // only end paging.
        if (entity?.list.isNullOrEmpty() || entity!!.list.isEmpty()) {
          if (loadType == 2) {
            trv_list.quickAdapter?.loadMoreEnd()
          } else {
            trv_list.setData(null)
          }
        } else {
          // entity is non-null here because the null case took the branch above, and the
          // response's own page object is passed through unchanged.
          trv_list.onResponse(entity?.page, entity!!.list, loadType)
        }
      }

      override fun onError(e: Throwable?) {
        super.onError(e)
        trv_list.setData(null)
        trv_list.setRefreshing(false)
      }
    })
  }

  override fun onTabSelected(tab: TabLayout.Tab?) {
    // The tab position indexes typeList directly; for example, the second tab maps to the first
    // fetched category.
    currentBookCategoryId = typeList[tab!!.position].id
    // Called with defaults, so it loads the first page (loadType 0) of the new category.
    initBookListData()
  }

  override fun onTabReselected(tab: TabLayout.Tab?) {
  }

  override fun onTabUnselected(tab: TabLayout.Tab?) {
  }
}
