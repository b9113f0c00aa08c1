/*
 * Shows the student's bookshelf as a three-column grid and lets them remove books. The list is
 * fetched on setup and again after each delete; a null or empty result hides the edit button. The
 * right button first enters edit mode, and a second tap deletes the ids held in the companion's
 * list. The left button leaves edit mode. isEdit and list live in the companion object, so they
 * are shared by every instance and outlive each visit, which is why setupView resets them.
 */
package com.calvevan.reading.student.activity

import android.content.Context
import android.content.Intent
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
import com.calvevan.reading.student.R
import com.calvevan.reading.student.adapter.BookshelfAdapter
import com.calvevan.reading.student.entity.BookShelfDeleteEntity
import com.calvevan.reading.student.entity.BookShelfEntity
import com.calvevan.reading.student.utils.ApiUtil
import com.calvevan.reading.student.view.EmptyView

class StudentBookshelfActivity : BasicActivity() {


    override fun getLayoutId(): Int {
        return R.layout.student_activity_my_bookshelf
    }

    override fun setupView() {
        // Without this reset, a previous visit's edit mode and selected ids would carry over into
        // this one.
        isEdit = false
        list.clear()
        bindViewClickListener(findViewById(R.id.tv_right_text), findViewById(R.id.tv_left_text))

        findViewById<TextView>(R.id.tv_right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_text).text = "编辑"
        findViewById<TextView>(R.id.tv_left_text).text = "取消"

        findViewById<TRecyclerView<*>>(R.id.recyclerView).layoutManager = GridLayoutManager(this,3)

        findViewById<TRecyclerView<*>>(R.id.recyclerView).setAdapter(BookshelfAdapter::class.java)

        val view=EmptyView(this)

        findViewById<TRecyclerView<*>>(R.id.recyclerView).setMiddleView(view)

        getBookshelfList()

    }

    /**
     * 获取书架列表
     */
    private fun getBookshelfList() {

        val bookList=ApiUtil.getApiService(activity).getBookshelfList(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity,bookList,object :HttpOnNextListener<List<BookShelfEntity>>(){
            override fun onNext(entity: List<BookShelfEntity>?) {
                findViewById<TRecyclerView<*>>(R.id.recyclerView).setData(entity)
                // Hides the edit button so edit mode cannot be entered on an empty shelf; nothing
                // in this callback shows it again.
                if (entity==null||entity.isEmpty()){
                    findViewById<TextView>(R.id.tv_right_text).visibility=View.GONE
                }
            }
        })
    }

    /**
     * 删除书架中的书
     */
    private fun deleteBookshelfList() {
        // No request is sent while no book id is selected; a toast asks for a selection instead.
        if (list.isEmpty()){
            ToastUtil.show(activity,"请选择书籍")
            return
        }
        // All selected ids go to the server in one request body.
        val bookIdList=BookShelfDeleteEntity(list)
        val deletebook= ApiUtil.getApiService(activity).deleteBookshelfList(bookIdList)
        HttpManager.getInstance().doHttpRequest(activity,deletebook,object :HttpOnNextListener<String>(){
            override fun onNext(entity: String) {
                // After a successful delete the shelf is reloaded, and a click on the left button
                // is simulated to run the same exit-edit-mode branch as a real tap.
                getBookshelfList()
                findViewById<TextView>(R.id.tv_left_text).performClick()
            }
        },true)
    }


    override fun onBindViewClick(view: View) {
        when(view.id){
            R.id.tv_right_text -> {
                // The right button has two roles: outside edit mode it enters edit mode and
                // relabels itself for removal, and inside edit mode it sends the delete.
                if (isEdit) {
                    deleteBookshelfList()
                } else {
                    isEdit = true
                    findViewById<TextView>(R.id.tv_right_text).text = "移除"
                    findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_left_text).visibility = View.VISIBLE
                    // Redraws all items after isEdit changes; the left-button branch does the same
                    // when leaving edit mode.
                    findViewById<TRecyclerView<*>>(R.id.recyclerView).notifyDataSetChanged()
                }
            }
            R.id.tv_left_text -> {
                // Leaving edit mode restores the back icon and edit label and hides this button,
                // but the ids in list are kept.
                isEdit = false
                findViewById<TextView>(R.id.tv_right_text).text = "编辑"
                findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_left_text).visibility = View.GONE
                findViewById<TRecyclerView<*>>(R.id.recyclerView).notifyDataSetChanged()
            }
        }
    }

    companion object {

        /**
         * Both fields are public and process-wide rather than per activity, so any code can read
         * or change them between visits.
         */
        var isEdit=false
        /**
         * Ids of books chosen for removal; deleteBookshelfList sends them as they are.
         */
        var list= ArrayList<Long>()

        fun startActivity(context: Context) {
            val intent=Intent(context,StudentBookshelfActivity::class.java)
            context.startActivity(intent)
        }
    }
}
