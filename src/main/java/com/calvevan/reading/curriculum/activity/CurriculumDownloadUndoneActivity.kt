/*
 * Lists the current user's course chapters whose download_status is not 3, keeps each row up to
 * date from the download manager's callbacks, and lets the user select rows and delete them.
 * setupView resets the shared edit state, wires the clicks, loads rows from the database off the
 * main thread and installs a DownloadListener. Each listener callback changes the matching entity
 * in place and posts a message carrying the row index to the handler. The companion's list holds
 * selected adapter positions and isEdit holds the edit mode. Both are static, so they outlive any
 * one instance and are reset in setupView, and isEdit also in onDestroy.
 */
package com.calvevan.reading.curriculum.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.Toast

import com.luck.picture.lib.permissions.RxPermissions
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.adapter.CurriculumDownloadUndoneRecycleAdapter
import com.calvevan.reading.curriculum.db.dao.CurriculumDao
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseItemInfoDaoEntity
import com.calvevan.reading.curriculum.download.CourseDownloadManager
import com.calvevan.reading.curriculum.download.DownloadListener
import com.calvevan.reading.curriculum.event.CourseDownloadEvent

import kotlinx.android.synthetic.main.curriculum_activity_download_undone.*

/**
 * @Description: 课程下载未完成的界面
 */
class CurriculumDownloadUndoneActivity : BasicActivity(), IEventBus {
    // Created in setupView. It receives PROGRESS, PAUSE and COMPLETE messages whose obj is the
    // adapter position of the row that changed.
    var handler: DownloadRefreshHandler? = null

    companion object {
        private val bundle: Bundle = Bundle()
        /**
         * Adapter positions of the selected rows. complete keeps it in step when a row leaves, and
         * it is cleared after a delete, when leaving edit mode, and at setup.
         */
        var list = arrayListOf<Int>()
        /**
         * True while the toolbar button reads 取消 and the edit bar is shown.
         */
        var isEdit: Boolean = false

        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, CurriculumDownloadUndoneActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.curriculum_activity_download_undone
    }

    // Asks for storage write permission on every resume. A refusal only shows a toast and does not
    // close the screen.
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { authorization ->
                    if (!authorization) {
                        ToastUtil.show(activity, "缺少权限，功能不可用")
                    }
                }
    }

    override fun setupView() {
        handler = DownloadRefreshHandler(this)
        // Companion state survives earlier instances, so a new screen starts with no selection and
        // outside edit mode.
        isEdit = false
        list.clear()
        bindViewClickListener(curriculum_iv_toolbar_back, curriculum_tv_toolbar_right,
                download_undone_tv_all_check, download_undone_tv_delete)
        setInitView()
        // Every callback finds rows by comparing chapterId with itemId parsed as a Long. For
        // example, itemId "42" matches the row whose chapterId is 42. A non-numeric itemId makes
        // toLong throw.
        CourseDownloadManager.default.downloadListener = object : DownloadListener {
            override fun progress(itemId: String, progress: Int, totalSize: Int) {
                val quickAdapter = recycleview.quickAdapter
                for ((index, item) in quickAdapter.data.withIndex()) {
                    val entity = item as (CurriculumCourseItemInfoDaoEntity)
                    if (entity.chapterId == itemId.toLong()) {
                        // Status 1 is set while progress arrives. pause sets 2, and rows with
                        // status 3 are left out by the query.
                        entity.downloadStatus = 1
                        entity.downloadProgress = progress
                        entity.totalSize = totalSize
                        val message = Message.obtain()
                        message.what = PROGRESS
                        // Only the index is sent, so the handler can refresh that one row instead
                        // of the whole list.
                        message.obj = index
                        handler?.sendMessage(message)
                    }
                }
            }

            override fun pause(itemId: String) {
                val quickAdapter = recycleview.quickAdapter
                for ((index, item) in quickAdapter.data.withIndex()) {
                    val entity = item as (CurriculumCourseItemInfoDaoEntity)
                    if (entity.chapterId == itemId.toLong()) {
                        entity.downloadStatus = 2
                        val message = Message.obtain()
                        message.what = PAUSE
                        message.obj = index
                        handler?.sendMessage(message)
                    }
                }
            }

            override fun complete(itemId: String) {
                val quickAdapter = recycleview.quickAdapter

                // -1 means no row matched. If several rows share the chapterId, the last match is
                // the one removed.
                var completeIndex = -1
                for ((index, item) in quickAdapter.data.withIndex()) {
                    val entity = item as (CurriculumCourseItemInfoDaoEntity)
                    if (entity.chapterId == itemId.toLong()) {
                        if (list.contains(index)){
                           list.remove(index)
                        }
                        completeIndex = index
                    }
                }
                // Removing a row shifts every later position down by one, so the selection shifts
                // with it. For example, selection [1, 3, 5] with row 3 done becomes [1, 5] after
                // the remove above, and then [1, 4].
                if (completeIndex != -1) {
                    for (i in list.indices) {
                        if (list[i] > completeIndex) {
                            list[i] = list[i] - 1
                        }
                    }
                    val message = Message.obtain()
                    message.what = COMPLETE
                    message.obj = completeIndex
                    handler?.sendMessage(message)
                    recycleview.quickAdapter.remove(completeIndex)
                    // When the last row leaves, the list and the manage button are hidden and the
                    // empty view is shown.
                    if (recycleview.quickAdapter.data.size == 0) {
                        include_empty.visibility = View.VISIBLE
                        recycleview.visibility = View.GONE
                        curriculum_tv_toolbar_right.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun setInitView() {
        curriculum_tv_toolbar_title.text = "正在下载"
        curriculum_tv_toolbar_right.text = "管理"
        recycleview.setLayoutManager(LinearLayoutManager(this))
        (recycleview.rvRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycleview.setAdapter(CurriculumDownloadUndoneRecycleAdapter::class.java)

        queryAllDownloadData()
    }

    // Drops queued row messages so none is handled after the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeMessages(PAUSE)
        handler?.removeMessages(COMPLETE)
        handler?.removeMessages(PROGRESS)
        isEdit = false
    }

    // Runs the query on an IO thread for rows with the saved user id and download_status other
    // than 3. The result replaces the adapter data. Errors are ignored, so the list keeps what it
    // showed before.
    private fun queryAllDownloadData() {
        RxJavaUtil.runIO(object : RxJavaUtil.OnRxAndroidListener<List<CurriculumCourseItemInfoDaoEntity>> {
            override fun doInBackground(): List<CurriculumCourseItemInfoDaoEntity> {
                var params = arrayOf(SpUtil.getUserId().toString())
                return CurriculumDao.getDefault(activity).queryCourseItem("user_id = ? AND download_status != 3", params)
            }

            override fun onFinish(result: List<CurriculumCourseItemInfoDaoEntity>?) {
                recycleview.setData(result)
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    // Reads every selected row before removing any, because a removal would shift the positions
    // that list still holds. For each selected chapter it also calls deleteDownload on the
    // manager.
    private fun deleteDownloadFile() {
        val removeList = arrayListOf<HashMap<String, Any>>()
        for (index in list) {
            val entity = recycleview.data[index] as (CurriculumCourseItemInfoDaoEntity)
            CourseDownloadManager.default.deleteDownload(entity.chapterId.toString())
            val map = HashMap<String, Any>()
            map["user_id"] = entity.userId
            map["course_id"] = entity.courseId
            map["chapter_id"] = entity.chapterId
            map["chapter_local_path"] = entity.chapterLocalPath
            map["chapter_url"] = entity.chapterUrl
            removeList.add(map)
        }
        for (map in removeList) {
            // Rows are removed by chapter_id, not by position, so earlier removals cannot make
            // later lookups hit the wrong row.
            val chapter_id = map["chapter_id"] as Long
            val iterator = recycleview.data.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next() as CurriculumCourseItemInfoDaoEntity
                if (next.chapterId == chapter_id) {
                    iterator.remove()
                }
            }
        }
        // The view is refreshed and the selection cleared only in onFinish. Until then the rows
        // are already gone from the data, and list still holds the old positions.
        CurriculumDao.getDefault().deleteCoursesItem(removeList, object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun onFinish(result: Boolean?) {
                val toast = Toast.makeText(this@CurriculumDownloadUndoneActivity, "移除成功", Toast.LENGTH_SHORT)
                toast.show()
                recycleview.notifyDataSetChanged()
                list.clear()
                removeList.clear()
                if (recycleview.quickAdapter.data.size == 0) {
                    include_empty.visibility = View.VISIBLE
                    recycleview.visibility = View.GONE
                    curriculum_tv_toolbar_right.visibility = View.GONE
                }
            }

            override fun doInBackground(): Boolean {
                return true
            }

            override fun onError(e: Throwable?) {

            }

        })
    }


    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.curriculum_iv_toolbar_back -> finish()
            R.id.curriculum_tv_toolbar_right -> {
                // The button's text doubles as the mode flag: 管理 means the screen is not in edit
                // mode.
                if (curriculum_tv_toolbar_right.text == "管理") {
                    curriculum_tv_toolbar_right.text = "取消"
                    isEdit = true
                    download_undone_ist_ll_edit.visibility = View.VISIBLE
                } else {
                    curriculum_tv_toolbar_right.text = "管理"
                    isEdit = false
                    list.clear()
                    download_undone_ist_ll_edit.visibility = View.GONE
                }
                // Redraws every row so each one reflects the new edit mode and selection.
                recycleview.notifyDataSetChanged()
            }
            R.id.download_undone_tv_all_check -> {
                // Replaces the selection with the index of every row now in the adapter.
                list.clear()
                for ((index, item) in recycleview.quickAdapter.data.withIndex()) {
                    list.add(index)
                }
                recycleview.notifyDataSetChanged()
            }
            R.id.download_undone_tv_delete -> {
                // With nothing selected, a toast is shown instead of the confirmation dialog.
                if (!list.isEmpty()) {
                    NewDialogUtil.showDialog(activity, "确定删除选中的下载任务吗?", "确定", "取消", object :
                            NewDialogUtil.LeftButtonClickListener {
                        // The left button confirms: the dialog closes first, then the deletion
                        // runs.
                        override fun onClick() {
                            NewDialogUtil.dismissDialog()
                            deleteDownloadFile()
                        }
                    }, object :
                            NewDialogUtil.RightButtonClickListener {
                        override fun onClick() {
                            NewDialogUtil.dismissDialog()
                        }
                    })
                } else {
                    val toast = Toast.makeText(this, "请选择需要删除的下载", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    // Any course download event reloads the whole list from the database. This is how rows added
    // elsewhere show up.
    override fun onEventReceiver(baseEvent: BaseEvent<out Any>?) {
        if (baseEvent is CourseDownloadEvent) {
            queryAllDownloadData()
        }
    }

}
