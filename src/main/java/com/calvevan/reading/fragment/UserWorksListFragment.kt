/*
 * Shows the works of the user whose id is stored in SpUtil in a list that can be refreshed and
 * paged, and that can switch into a multi-select mode for deleting entries. A load type comes from
 * the initial call, the recycler's refresh and load-more listeners or an event handler, and goes
 * through getWorksList, which branches on the from value read from the arguments. Only the
 * read-aloud branch sends a network request. Edit state is shared between isEdit here, the
 * adapter's isEdit and each item's isCheck, and the host activity switches it through startManager
 * and endManager. Deletion collects the checked ids, asks for confirmation in a dialog, posts the
 * ids and then reloads the list.
 */
package com.calvevan.reading.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jess.arms.utils.ArmsUtils
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.utils.WebRoute
import com.calvevan.reading.R
import com.calvevan.reading.activity.UserWorksListActivity
import com.calvevan.reading.adapter.WorksListAdapter
import com.calvevan.reading.api.ApiService
import com.calvevan.reading.entity.DeleteWorksBodyEntity
import com.calvevan.reading.entity.WorksItemEntity
import com.calvevan.webframework.WebPageActivity
import com.talnodex.res.event.BackToInPlaceEvent
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_user_works_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserWorksListFragment : BasicFragment() {

    /**
     * Whether select-all is on; the select-all button flips it and endManager resets it.
     */
    private var isAllChecked = false
    /**
     * True while in multi-select mode, where tapping an item toggles its selection instead of
     * opening the detail page.
     */
    private var isEdit = false

    /**
     * Which list is shown; it defaults to read-aloud, is replaced by the argument in initData and
     * picks both the load branch and the delete branch.
     */
    private var from = WORKS_LIST_READ_ALOUD

    /**
     * Created on first use by showLoading and reused for every later load.
     */
    private var loadingDialog: Dialog? = null

    private var adapter: WorksListAdapter? = null

    companion object {
        /**
         * 朗读列表
         */
        const val WORKS_LIST_READ_ALOUD = 1

        /**
         * 诗词作品列表
         */
        const val WORKS_LIST_POEMS = 2

        /**
         * Stores from in the arguments under the same key that initData reads back.
         */
        fun newInstances(from: Int): UserWorksListFragment {
            val fragment = UserWorksListFragment()
            val bundle = Bundle()
            bundle.putInt("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_works_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bundle: Bundle? = arguments
        if (bundle != null) {
            from = bundle.getInt("from")
        }
        // The recycler builds the adapter from its class, so the typed instance is read back from
        // the recycler to set from and, later, the edit flags.
        works_list_recycler.setAdapter(WorksListAdapter::class.java)
        adapter = works_list_recycler.quickAdapter as WorksListAdapter
        adapter?.from = from
        works_list_recycler.setMiddleView(R.layout.public_layout_empty)
        // Load types: 0 is the first load and shows the loading dialog, 1 is pull-to-refresh and 2
        // is load-more.
        works_list_recycler.setOnRefreshListener {
            getWorksList(1)
        }
        works_list_recycler.setOnLoadMoreListener {
            getWorksList(2)
        }
        works_list_recycler.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes the recycler's data, and each element is treated as a
                // WorksItemEntity.
                val item = works_list_recycler.data[position] as WorksItemEntity
                if (isEdit) {
                    // In edit mode a tap only flips this item's check mark and redraws that one
                    // row.
                    item.isCheck = !item.isCheck
                    adapter?.notifyItemChanged(position)
                    return
                }
                // Outside edit mode the detail page opens with the record id and the stored role
                // id appended as query values.
                WebPageActivity.openWebPage(
                    activity,
                    WebRoute.ROUTE_READ_ALOUD_DETAIL + "recordId=${item.id}&role=" + SpUtil.getRoleId()
                )
            }
        })
        // First load, with loadType 0.
        getWorksList(0)
        works_list_tv_all_check.setOnClickListener {
            isAllChecked = !isAllChecked
            // The label offers the opposite action, so after everything is checked it offers to
            // cancel select-all.
            works_list_tv_all_check.text = if (isAllChecked) {
                "取消全选"
            } else {
                "全选"
            }
            // Every item gets the same check state, and the adapter is notified once per item.
            adapter?.data?.forEach { item ->
                item.isCheck = isAllChecked
                adapter?.notifyDataSetChanged()
            }
        }
        works_list_tv_delete.setOnClickListener {
            // Builds a string with a comma after each id: checked ids 3 and 7 give "3,7,", and
            // deleteWorkList later drops the last comma.
            val idArrays = StringBuilder()
            adapter?.data?.run {
                forEach {
                    if (it.isCheck) {
                        idArrays.append(it.id).append(",")
                    }
                }
            }
            deleteWorkList(idArrays.toString())
        }
    }

    /**
     * 获取作品列表
     */
    private fun getWorksList(loadType: Int) {
        // Only the first load shows the dialog; refresh and load-more rely on the recycler's own
        // indicators.
        if (loadType == 0) {
            showLoading()
        }
        // Any other value of from sends no request.
        when (from) {
            WORKS_LIST_READ_ALOUD -> {
                val pageMap = HashMap<String, Any>()
                // The recycler receives pageMap together with the load type, and pageMap is then
                // merged into the request, so the paging values come from the recycler.
                works_list_recycler.putPageNumber(loadType, pageMap)
                getReadAloudWorksList(loadType, pageMap)
            }
            WORKS_LIST_POEMS -> {
                getPoemsWorksList(loadType)
            }
            else ->
                return
        }
    }

    /**
     * 获取朗读作品列表
     */
    private fun getReadAloudWorksList(loadType: Int, pageMap: Map<String, Any>) {
        val params = HashMap<String, Any>()
        params["userId"] = SpUtil.getUserId()
        // pageMap is merged after userId, so a userId key in pageMap would replace the stored one.
        params.putAll(pageMap)
        val worksList = ArmsUtils.obtainAppComponentFromContext(activity).repositoryManager()
            .obtainRetrofitService(ApiService::class.java).getReadAloudWorksList(params)
        HttpManager.getInstance().doHttpRequest(activity, worksList,
            object : HttpOnNextListener<ListEntity<WorksItemEntity>>() {

                override fun onNext(t: ListEntity<WorksItemEntity>?) {
                    // Both outcomes dismiss the loading dialog; a successful response also stops
                    // the refresh indicator.
                    hideLoading()
                    works_list_recycler.setRefreshing(false)
                    // A null response and an empty first page are both handled as no data.
                    if (t != null && (t.list.isNotEmpty() || loadType == 2)) {
                        works_list_recycler.onResponse(t.page, t.list, loadType)
                    } else {
                        works_list_recycler.setData(null)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    hideLoading()
                    // A failed load of any type replaces the list with no data, which shows the
                    // empty view set in initData.
                    works_list_recycler.setData(null)
                }
            })
    }

    /**
     * 获取诗词作品列表
     */
    private fun getPoemsWorksList(loadType: Int) {
        works_list_recycler.setData(null)
        hideLoading()
    }

    /**
     * 删除作品集合
     */
    private fun deleteWorkList(idStrings: String) {
        // This check also keeps the substring below from running on an empty string, where length
        // - 1 would be -1.
        if (StringUtil.isEmpty(idStrings)) {
            ToastUtil.show(activity, "请选择要删除内容")
            return
        }
        NewDialogUtil.showDialog(activity, "确定要删除选择内容吗？", "确定", "取消", {
            NewDialogUtil.dismissDialog()
            // The dialog stays up until the reload after a successful delete finishes, or until
            // the delete fails.
            showLoading()
            when (from) {
                WORKS_LIST_READ_ALOUD -> {
                    // Drops the trailing comma, so "3,7," becomes "3,7".
                    deleteReadAloud(idStrings.substring(0, idStrings.length - 1))
                }
                WORKS_LIST_POEMS -> {
                    deletePoems(idStrings.substring(0, idStrings.length - 1))
                }
            }
        }, {
            NewDialogUtil.dismissDialog()
        })
    }

    /**
     * 删除朗读
     */
    private fun deleteReadAloud(idStrings: String) {
        val deleteReadAloud = ArmsUtils.obtainAppComponentFromContext(activity).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
            .deleteReadAloudWorksList(DeleteWorksBodyEntity(idStrings))
        HttpManager.getInstance().doHttpRequest(activity, deleteReadAloud, object : HttpOnNextListener<Any>() {
            override fun onNext(t: Any?) {
                // On success the host activity leaves manage mode, then the list reloads as a
                // refresh, and that request's onNext hides the dialog shown before the delete.
                if (activity is UserWorksListActivity) {
                    (activity as UserWorksListActivity).cancelManager()
                }
                getWorksList(1)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                hideLoading()
            }
        })
    }

    /**
     * 删除诗词作品
     */
    private fun deletePoems(idStrings: String) {
        hideLoading()
    }

    fun startManager() {
        // Manage mode is refused when the adapter is missing or has no rows, and the host activity
        // is told to cancel so that its state matches.
        val isEmpty = adapter?.data.isNullOrEmpty()
        if (isEmpty) {
            ToastUtil.show(activity, "无数据～")
            if (activity is UserWorksListActivity) {
                (activity as UserWorksListActivity).cancelManager()
            }
            return
        }
        // Turns on edit mode both here and in the adapter, shows the bar with select-all and
        // delete, and redraws every row so the check marks appear.
        isEdit = true
        works_list_ll_edit.visibility = View.VISIBLE
        adapter?.isEdit = isEdit
        adapter?.notifyDataSetChanged()
    }

    fun endManager() {
        // Resets all selection state (edit flag, bar visibility, select-all flag and label, and
        // each item's check), so the next startManager begins with nothing selected.
        isEdit = false
        works_list_ll_edit.visibility = View.GONE
        isAllChecked = false
        works_list_tv_all_check.text = "全选"
        adapter?.data?.forEach {
            it.isCheck = false
        }
        adapter?.isEdit = isEdit
        adapter?.notifyDataSetChanged()
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(activity)
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        // Dismisses only when the dialog exists and is showing, so a call with no earlier
        // showLoading does nothing.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Runs on the main thread; a BackToInPlaceEvent reloads the list as a refresh with loadType 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishWorksEvent(event: BackToInPlaceEvent) {
        getWorksList(1)
    }
}
