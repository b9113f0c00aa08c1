/*
 * Shows the signed-in user's bookshelf in a three-column grid loaded from the server, with an edit
 * mode for removing books. The right header text toggles the mode. Entering edit mode changes that
 * text, swaps the back icon for the left text, and redraws the grid. In edit mode, a second tap on
 * the right text sends the ids in the companion `list` for deletion. After a successful delete,
 * the list is reloaded and the left-text click path leaves edit mode.
 */
package com.calvevan.reading.teacher.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.reading.teacher.R
import com.calvevan.reading.teacher.adapter.TeacherBookDeskAdapter
import com.calvevan.reading.teacher.entity.BookDeskDeleteEntity
import com.calvevan.reading.teacher.entity.BookDeskEntity
import com.calvevan.reading.teacher.util.ApiUtil
import com.calvevan.reading.teacher.view.EmptyView

class TeacherMyBookDeskActivity : BasicActivity() {
    /**
     * Companion values are static, so they outlive any single activity instance and can be read
     * from outside it.
     */
    companion object {
        var isEdit: Boolean = false
        /**
         * Ids sent to the delete request; it is emptied whenever edit mode is cancelled.
         */
        var list = ArrayList<Long>()
    }

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_my_book_desk
    }

    override fun setupView() {
        // Reset on each setup because static values persist from any earlier visit to this screen.
        isEdit = false
        list.clear()
        findViewById<TextView>(R.id.tv_teacher_title).text = "我的书架"
        findViewById<TextView>(R.id.tv_teacher_right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_teacher_right_text).text = "编辑"
        findViewById<TextView>(R.id.tv_teacher_left_text).text = "取消"
        bindViewClickListener(findViewById<TextView>(R.id.tv_teacher_right_text), findViewById<TextView>(R.id.tv_teacher_left_text))

        findViewById<TRecyclerView<*>>(R.id.trv_list).layoutManager = GridLayoutManager(activity, 3)
        findViewById<TRecyclerView<*>>(R.id.trv_list).setAdapter(TeacherBookDeskAdapter::class.java)
        findViewById<TRecyclerView<*>>(R.id.trv_list).setMiddleView(EmptyView(this))

        // Runs after the adapter and empty view are attached, so the response has a list to fill.
        initDataList()
    }

    private fun initDataList() {
        HttpManager
                .getInstance()
                .doHttpRequest(activity,
                        ApiUtil.getApiService(activity).getBookshelfList(SpUtil.getUserId()), object : HttpOnNextListener<List<BookDeskEntity>>() {
                    override fun onNext(entity: List<BookDeskEntity>?) {
                        // A null or empty result hides the right text, so edit mode cannot be
                        // entered with nothing to remove.
                        findViewById<TextView>(R.id.tv_teacher_right_text).visibility = if (entity == null || entity.isEmpty()) View.GONE else View.VISIBLE
                        findViewById<TRecyclerView<*>>(R.id.trv_list).setData(entity)
                    }
                })
    }

    private fun deleteBookshelfList() {
        // With no ids selected, only a toast is shown and no request is made.
        if (list.isEmpty()) {
            ToastUtil.show(activity, "请选择要删除的书籍")
            return
        }
        HttpManager
                .getInstance()
                .doHttpRequest(activity,
                        ApiUtil.getApiService(activity).deleteBookshelfList(BookDeskDeleteEntity(list)), object : HttpOnNextListener<String>() {
                    override fun onNext(o: String) {
                        // The reload only starts a request, so the click below runs before fresh
                        // data arrives.
                        initDataList()
                        // Reuses the cancel branch to clear `isEdit` and `list` and restore the
                        // header after a delete.
                        findViewById<TextView>(R.id.tv_teacher_left_text).performClick()
                    }
                }, true)
    }

    override fun onBindViewClick(v: View) {
        when (v.id) {
            R.id.tv_teacher_right_text -> {
                // The same view both enters edit mode and, once in it, triggers deletion.
                if (isEdit) {
                    deleteBookshelfList()
                } else {
                    isEdit = true
                    findViewById<TextView>(R.id.tv_teacher_right_text).text = "移除"
                    findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_teacher_left_text).visibility = View.VISIBLE
                    // Redraws every item so the grid reflects the new `isEdit` value.
                    findViewById<TRecyclerView<*>>(R.id.trv_list).notifyDataSetChanged()
                }
            }
            R.id.tv_teacher_left_text -> {
                isEdit = false
                list.clear()
                findViewById<TextView>(R.id.tv_teacher_right_text).text = "编辑"
                findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_teacher_left_text).visibility = View.GONE
                findViewById<TRecyclerView<*>>(R.id.trv_list).notifyDataSetChanged()
            }
        }
    }

}
