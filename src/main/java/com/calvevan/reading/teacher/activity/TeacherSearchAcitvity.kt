/*
 * Runs a teacher's book search screen with a query field, a strip of past queries, two buttons
 * that pick book type 1 or 2, and a paged result list. Every path that searches ends in
 * initBookListData: editor Done, a history tap, a type switch, pull-to-refresh and load-more. That
 * method reads currentContent and currenttype by default, so callers set those fields first. Past
 * queries are kept in shared preferences as one string joined by "-", and updateHistoryList splits
 * that string back into tappable views.
 */
package com.calvevan.reading.teacher.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.KeyboardUtil
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.view.PublicEmptyView
import com.calvevan.lib.reading.adapter.ReadingBookAdapter
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.util.ApiUtil
import com.talnodex.res.Constant
import kotlinx.android.synthetic.main.teacher_activity_search.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.px2sp
import android.support.v4.content.ContextCompat

class TeacherSearchAcitvity : BasicActivity(), TextView.OnEditorActionListener,View.OnClickListener {


    /**
     * The last query sent. Refresh, load-more and type switches reuse it, so they repeat the same
     * search.
     */
    private var currentContent: String = ""

    /**
     * Sent as "type". It becomes 1 after a tap on the student button and 2 after a tap on the
     * teacher button.
     */
    private var currenttype:Int = 1

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_search
    }

    override fun setupView() {
        trv_list.setAdapter(ReadingBookAdapter::class.java)
        (trv_list.quickAdapter as ReadingBookAdapter).roleId = SpUtil.getRoleId()
        trv_list.setMiddleView(PublicEmptyView(activity, com.calvevan.lib.reading.R.drawable.reading_icon_empty_logo_search, "未找到相关书籍"))
        // Refresh passes loadType 1 and load-more passes 2. putPageNumber receives that value
        // together with the request map.
        trv_list.setOnRefreshListener { initBookListData(loadType = 1) }
        trv_list.setOnLoadMoreListener { initBookListData(loadType = 2) }
        tv_student_book.setOnClickListener(this)
        tv_teacher_book.setOnClickListener(this)
        initHistoryList()
    }

    private fun initHistoryList() {
        tv_cancel.setOnClickListener {finish() }
        et_content.setOnEditorActionListener(this)
        iv_ic_del.setOnClickListener {
            // Clearing stores an empty string. The split then yields a single empty item, which
            // the loop skips, so the strip ends up empty.
            SpUtil.setData("teacher_search_history", "")
            updateHistoryList()
        }
        updateHistoryList()
    }

    /**
     * The defaults read the fields at call time. Only type, content and terminalTypeId are put
     * into the map here, plus whatever putPageNumber adds. Direct searches use loadType 0.
     */
    private fun initBookListData(type:Int = currenttype,bookCategoryId:Long = 0,termCode:String? = "",content: String = currentContent,diffTypeId:Long = 0,loadType:Int = 0) {
        KeyboardUtil.hideSoftInput(activity)
        var map:MutableMap<String,Any> = mutableMapOf()
        map.put("type", type)
        // 内容
        map.put("content", content)
        map.put("terminalTypeId",Constant.TERMINAL_TYPE_ID)

        trv_list.putPageNumber(loadType,map)
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).newBookList(map), object:
            HttpOnNextListener<ListEntity<ReadingBookEntity>>() {
            override fun onNext(entity: ListEntity<ReadingBookEntity>?) {
                trv_list.isRefreshing = false
                if (entity != null) {
                    // A null or empty list goes to setData(null) instead of onResponse; on
                    // load-more it only ends paging.
                    if(!entity.list.isNullOrEmpty() && entity.list.isNotEmpty()){
                        trv_list.onResponse(entity.page, entity.list as List<Nothing>, loadType)
                    }else if (loadType == 2) {
                        trv_list.quickAdapter?.loadMoreEnd()
                    }else{
                        trv_list.setData(null)
                    }
                } else {
                    trv_list.setData(null)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // On failure the list is reset and the refresh spinner stopped, matching the
                // null-entity branch.
                trv_list.setData(null)
                trv_list.isRefreshing = false
            }
        })
    }


    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Only non-empty text is appended, and repeated queries are appended again. For
            // example, the stored "-cat" plus "dog" becomes "-cat-dog". The leading "-" splits
            // into an empty first item, which the history loop skips.
            if (v?.text.toString().isNotEmpty()) {
                var data = SpUtil.getData("teacher_search_history")
                data = "$data-${v?.text}"
                SpUtil.setData("teacher_search_history", data)
            }
            currentContent = v?.text.toString()
            if (StringUtil.isEmpty(currentContent)) {
                ToastUtil.show(activity, "搜索内容不能为空")
            } else {
                initBookListData()
                // The history strip is hidden once a search starts.
                rl_history_container.visibility = View.GONE
            }
        }
        // Returns true for every action, so the event is consumed even when it is not Done.
        return true
    }


    private fun updateHistoryList() {
        var data = SpUtil.getData("teacher_search_history")
        var list = data.split("-")
        // Old views are removed before rebuilding, so repeated calls don't duplicate the history
        // entries.
        flex_layout.removeAllViews()

        for (item in list)
            if (!StringUtil.isEmpty(item)) {
                val textView = TextView(this)
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // Only the left and bottom margins are set, which separates the history entries
                // horizontally and vertically.
                layoutParams.setMargins(px2sp(40).toInt(), 0, 0, px2sp(40).toInt())
                textView.layoutParams = layoutParams
                textView.setPadding(dip(10), dip(3), dip(10), dip(3))
                textView.background = ContextCompat.getDrawable(activity, R.drawable.teacher_shape_search_history_bg)
                textView.text = item
                // A tap searches directly without going through onEditorAction, so it adds no new
                // history entry.
                textView.setOnClickListener {
                    currentContent = item
                    initBookListData()
                    et_content.setText(currentContent)
                    rl_history_container.visibility = View.GONE
                }
                flex_layout.addView(textView)
            }

    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.tv_student_book ->{
                switchSelectedColor(true)
                currenttype = 1
                // Passing currenttype matches the default. The content stays currentContent, so
                // switching type reruns the last query, which is empty before any search.
                initBookListData(currenttype)
            }
            R.id.tv_teacher_book ->{
                currenttype = 2
                initBookListData(currenttype)
                switchSelectedColor(false)
            }
        }
    }

    /**
     * true colors the student button with the app color and the teacher button with 303030; false
     * swaps them.
     */
    private fun switchSelectedColor(isStudent:Boolean){
        tv_teacher_book.setTextColor(ContextCompat.getColor(activity,if (isStudent) R.color.teacher_color_303030 else R.color.teacher_color_app))
        tv_student_book.setTextColor(ContextCompat.getColor(activity,if (isStudent) R.color.teacher_color_app else R.color.teacher_color_303030))
    }
}
