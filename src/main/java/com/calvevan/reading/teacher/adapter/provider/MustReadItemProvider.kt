/*
 * Binds the must-read row: a horizontal RecyclerView of books above a RadioGroup of three grade
 * bands. The first books come from the row entity's listData. Choosing a band stores its term code
 * in termCode and calls getMustRead, which fetches six books for that term and swaps them into the
 * existing MustReadAdapter. termCode is shared by the radio listener, the refresh check in convert
 * and the request. Entity data is reapplied only while termCode is TERM_CODE_11.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RadioGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.view.RecyclerViewDivider
import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.MustReadAdapter
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.fragment.find_good_book.StudentFindGoodBookFragment
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.util.Constant

class MustReadItemProvider : BaseItemProvider<NewNormalMultipleEntity<ItemBookListEntity>, BaseViewHolder>() {
    /**
     * Holds the term of the list now shown. It starts at TERM_CODE_11, the code that rb_type_12
     * also maps to, so the entity's books and the default band match.
     */
    var termCode: String = StudentFindGoodBookFragment.TERM_CODE_11
    override fun viewType(): Int {
        return Constant.TYPE_MUST_READ
    }

    override fun layout(): Int {
        return R.layout.teacher_layout_item_must_read
    }

    override fun convert(
        helper: BaseViewHolder,
        data: NewNormalMultipleEntity<ItemBookListEntity>,
        position: Int
    ) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // If the checked id matches none of the three buttons, termCode stays as it was and the
        // list still reloads with it.
        helper.itemView.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, checkedId ->
            if (checkedId == R.id.rb_type_12) {
                termCode = StudentFindGoodBookFragment.TERM_CODE_11
            } else if (checkedId == R.id.rb_type_34) {
                termCode = StudentFindGoodBookFragment.TERM_CODE_12
            } else if (checkedId == R.id.rb_type_56) {
                termCode = StudentFindGoodBookFragment.TERM_CODE_13
            }
            getMustRead(mContext, recyclerView, termCode)
        })
        // The layout manager and divider are attached only once per view. Without this check,
        // every rebind would add another decoration and widen the gaps. The divider spacing is
        // 10dp converted to pixels.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(
                RecyclerViewDivider(
                    mContext,
                    LinearLayoutManager.VERTICAL,
                    ScreenUtils.dip2px(mContext, 10f),
                    0
                )
            )
        }

        // The first bind creates the adapter from the entity's books. Later binds refresh from the
        // entity only on the default term: after rb_type_34 sets TERM_CODE_12, a rebind keeps the
        // fetched list.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = MustReadAdapter(data.listData)
        } else if (termCode == StudentFindGoodBookFragment.TERM_CODE_11) {
            (recyclerView.adapter as MustReadAdapter).setNewData(data.listData)
        }

    }

    /**
     * Requests page 1 with pageSize 6 for the given term, limited to epub and txt formats with
     * categoryParentId 0. Expects convert to have installed a MustReadAdapter already, because the
     * unchecked cast in onNext throws otherwise.
     */
    private fun getMustRead(context: Context, recyclerView: RecyclerView, termCode: String) {
        var params = mutableMapOf<String, Any?>()
        params.put("type", 1)
        //   图书数量
        params.put("pageSize", 6)
        params.put("currentPage", 1)
        params.put("termCode", termCode)
        params.put("formatTypeList", "epub,txt")
        params.put("categoryParentId", 0)
        params.put("terminalTypeId", com.talnodex.res.Constant.TERMINAL_TYPE_ID)
        var observable = ApiUtil.getApiService(context).bookList(params)
        HttpManager.getInstance().doHttpRequest(context,
            observable, object : HttpOnNextListener<ListEntity<ItemBookListEntity>>() {
                override fun onNext(entity: ListEntity<ItemBookListEntity>) {
                    (recyclerView.adapter as MustReadAdapter).setNewData(entity.list)
                    // The 500 ms delay lets the scroll back to the first book run after
                    // setNewData's layout pass. Without it, the row could stay at the previous
                    // horizontal offset.
                    recyclerView.postDelayed(object : Runnable {
                        override fun run() {
                            recyclerView.scrollToPosition(0)
                        }
                    }, 500)
                }
            })
    }

}
