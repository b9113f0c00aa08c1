/*
 * Shows the logged-in user's downloaded courses from the local database, with a banner that counts
 * course items still downloading, and lets the user select courses and delete them. setupView
 * resets the shared edit state, wires the clicks, sets up the list and loads courses on a
 * background thread. onResume and each CourseDownloadEvent refresh the banner. The companion's
 * isEdit flag and its list of selected row positions are static state, read and changed by the
 * "管理"/"取消" toggle, select-all and deletion. Deletion turns the selected positions into course
 * ids, passes them to the DAO, then removes the matching rows and shows the empty view if none
 * remain.
 */
package com.calvevan.reading.curriculum.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.SpUtil
import com.project.common.view.RecyclerViewDivider
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.common.res.utils.SizeUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.adapter.CurriculumCourseAdapter
import com.calvevan.reading.curriculum.db.dao.CurriculumDao
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseInfoDaoEntity
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseItemInfoDaoEntity
import com.calvevan.reading.curriculum.event.CourseDownloadEvent
import com.calvevan.webframework.agentweb.LogUtils
import kotlinx.android.synthetic.main.curriculum_activity_mine_downlad.*

class CurriculumMineDownladActivity : BasicActivity(), IEventBus {
    companion object {
        /**
         * Lives in the companion, so it outlives any single activity instance; setupView and
         * onDestroy set it back to false, and the toolbar toggle switches it.
         */
        var isEdit: Boolean = false
        /**
         * Holds row positions in recyclerview.data, not course ids, so it is cleared whenever
         * those positions stop matching: after a deletion and when edit mode is cancelled.
         */
        var list: ArrayList<Int> = ArrayList()
        /**
         * The same Bundle instance is attached to every launch intent built by start.
         */
        private val bundle = Bundle()
        fun open(context: Context) {
            start(
                context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, CurriculumMineDownladActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.curriculum_activity_mine_downlad
    }

    override fun setupView() {
        // Static state may still hold edit mode or selections from an earlier instance, so both
        // are reset before the views are bound.
        isEdit = false
        list.clear()
        bindViewClickListener(
            curriculum_iv_toolbar_back,
            curriculum_rl_in_download,
            curriculum_tv_toolbar_right,
            download_list_tv_all_check,
            download_list_tv_delete)

        setInitView()
        getSQLiteSelectList()
    }

    // Queries this user's courses off the main thread; onFinish switches between the list and the
    // empty include. It hides the "管理" button when there are no rows, so edit mode cannot start on
    // an empty list.
    private fun getSQLiteSelectList() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<List<CurriculumCourseInfoDaoEntity>> {
            override fun doInBackground(): List<CurriculumCourseInfoDaoEntity> {
                // The user id is bound to the "?" placeholder instead of being joined into the
                // selection string.
                val selectArgs: Array<String> = arrayOf(SpUtil.getUserId().toString())
                return CurriculumDao.getDefault(activity).queryCourse("user_id = ?",selectArgs)
            }

            override fun onFinish(result: List<CurriculumCourseInfoDaoEntity>?) {
                // A null result and an empty result both show the empty view.
                if (result != null && result.isNotEmpty()) {
                    include_empty.visibility = View.GONE
                    tv2.visibility = View.VISIBLE
                    recyclerview.visibility = View.VISIBLE
                    curriculum_tv_toolbar_right.visibility = View.VISIBLE
                    recyclerview.setData(result)
                } else {
                    include_empty.visibility = View.VISIBLE
                    tv2.visibility = View.GONE
                    recyclerview.visibility = View.GONE
                    curriculum_tv_toolbar_right.visibility = View.GONE
                }
            }

            override fun onError(e: Throwable) {
                // Failures are only logged, so the views keep their layout's default visibility.
                LogUtils.e("课程列表",e.localizedMessage)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the banner picks up items that finished while another screen
        // was open.
        queryNotFinish()
    }

    private fun queryNotFinish() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<List<CurriculumCourseItemInfoDaoEntity>> {
            override fun doInBackground(): List<CurriculumCourseItemInfoDaoEntity> {
                val selectArgs: Array<String> = arrayOf(SpUtil.getUserId().toString())
                // Selects this user's course items whose download_status is not 3; the row count
                // becomes the banner text, so 4 rows give "剩余4个课件".
                return CurriculumDao.getDefault(activity).queryCourseItem("user_id = ? AND download_status != 3", selectArgs)
            }

            override fun onFinish(result: List<CurriculumCourseItemInfoDaoEntity>?) {
                if (result != null && result.isNotEmpty()) {
                    curriculum_rl_in_download.visibility = View.VISIBLE
                    tv1.visibility = View.VISIBLE
                    curriculum_tv_in_download_num.text = String.format("剩余%d个课件", result.size)
                } else {
                    curriculum_rl_in_download.visibility = View.GONE
                    tv1.visibility = View.GONE
                }
            }

            // Errors are ignored, and the banner keeps whatever state it had.
            override fun onError(e: Throwable?) {

            }


        })
    }

    // The "管理" label set here is also the mode marker compared in onBindViewClick, so both strings
    // must stay the same.
    private fun setInitView() {
        curriculum_tv_toolbar_title.text = "我的下载"
        curriculum_tv_toolbar_right.text = "管理"
        recyclerview.setLayoutManager(LinearLayoutManager(this));
        val divider =
            RecyclerViewDivider(activity, 2, ScreenUtils.dip2px(activity, 16F), Color.TRANSPARENT)
        // A 16dp top padding with clipToPadding off lets rows scroll through the padding instead
        // of being cut off at it.
        recyclerview.rvRecycler.setPadding(0, SizeUtil.dp2px(16F), 0, 0);
        recyclerview.rvRecycler.setClipToPadding(false);
        recyclerview.rvRecycler.addItemDecoration(divider);
        recyclerview.setAdapter(CurriculumCourseAdapter::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static flag so it does not stay true after this screen is gone.
        isEdit = false
    }

    // Reads every course id before any row is removed, because removal would shift positions; with
    // list [0, 2] over rows whose courseIds are 7, 8 and 9, removeIds becomes [7, 9].
    private fun deleteDownloadGroup() {
        val removeIds = ArrayList<Long>()
        for (number in  list) {
            val courseInfoDaoEntity = recyclerview.data[number] as CurriculumCourseInfoDaoEntity
            removeIds.add(courseInfoDaoEntity.courseId)
        }
        // This listener's doInBackground does no work and returns true; onFinish updates only the
        // in-memory rows and the views.
        CurriculumDao.getDefault(activity).deleteCourses(removeIds, object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                return  true
            }

            override fun onFinish(result: Boolean?) {
                // Uses an explicit iterator so rows can be removed during the traversal; every row
                // matching each id is dropped.
                for (courseId in removeIds) {
                    val iterator = recyclerview.data.iterator()
                    while (iterator.hasNext()) {
                        if ((iterator.next() as CurriculumCourseInfoDaoEntity).courseId == courseId) {
                            iterator.remove()
                        }
                    }
                }
                recyclerview.notifyDataSetChanged()
                list.clear()
                removeIds.clear()
                val quickAdapter = recyclerview.quickAdapter
                if (quickAdapter.data.size == 0) {
                    include_empty.visibility = View.VISIBLE
                    tv2.visibility = View.GONE
                    recyclerview.visibility = View.GONE
                    curriculum_tv_toolbar_right.visibility = View.GONE
                }
                val toast = Toast.makeText(this@CurriculumMineDownladActivity, "移除成功", Toast.LENGTH_SHORT)
                toast.show()
            }

            // On error nothing happens: no toast appears, and both the rows and the selection stay
            // as they were.
            override fun onError(e: Throwable?) {

            }
        })
    }

    override fun onBindViewClick(view: View) {
        when(view.id) {
            R.id.curriculum_iv_toolbar_back-> finish()
            R.id.curriculum_rl_in_download-> {
                CurriculumDownloadUndoneActivity.open(activity)
            }
            R.id.curriculum_tv_toolbar_right-> {
                // The label text itself holds the mode. "管理" enters edit mode and shows the bottom
                // edit bar; any other text leaves edit mode and clears the selection.
                if (curriculum_tv_toolbar_right.text == "管理") {
                    curriculum_tv_toolbar_right.text = "取消"
                    isEdit = true
                    download_list_ll_edit.visibility = View.VISIBLE
                } else {
                    curriculum_tv_toolbar_right.text = "管理"
                    isEdit = false
                    list.clear()
                    download_list_ll_edit.visibility = View.GONE
                }
                // Rebinds every row so each one reflects the new mode.
                recyclerview.notifyDataSetChanged()
            }
            R.id.download_list_tv_all_check-> {
                // Appends positions 0 to size−1, one for each row, so 3 rows add 0, 1 and 2; the
                // existing list is not cleared first.
                var i = 0
                val data: List<Any> = recyclerview.quickAdapter.data
                val iterator1 = data.iterator()
                while (iterator1.hasNext()) {
                    iterator1.next()
                    list.add(i)
                    i++
                }
                recyclerview.notifyDataSetChanged()
            }
            R.id.download_list_tv_delete-> {
                if (list.isEmpty()) {
                    val toast = Toast.makeText(this, "请选择要删除的课程", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // The left "确定" button dismisses the dialog and then deletes; the right "取消"
                // button only dismisses it.
                NewDialogUtil.showDialog(activity, "确定删除选中的课程吗?", "确定", "取消",
                    object : NewDialogUtil.LeftButtonClickListener {
                        override fun onClick() {
                            NewDialogUtil.dismissDialog()
                            deleteDownloadGroup()
                        }
                    }, object : NewDialogUtil.RightButtonClickListener {
                        override fun onClick() {
                            NewDialogUtil.dismissDialog()
                        }
                    })
            }

        }
    }



    // Only CourseDownloadEvent is handled, and it only refreshes the banner count; the course list
    // itself is not reloaded.
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is CourseDownloadEvent) {
            queryNotFinish()
        }
    }
}
