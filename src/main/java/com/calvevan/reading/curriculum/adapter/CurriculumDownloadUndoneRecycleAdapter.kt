/*
 * Binds chapters whose download is not finished, showing the title, an audio or video icon, the
 * size, and a status chosen from downloadStatus. The ProgressButton in each row drives
 * CourseDownloadManager.default. It resumes or pauses the chapter's task, keyed by chapterId, and
 * writes the new status back into the item so that a later rebind shows it. Multi-selection works
 * as in the course list, through the static list and isEdit on CurriculumDownloadUndoneActivity,
 * keyed by layout position.
 */
package com.calvevan.reading.curriculum.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.ConvertUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.activity.CurriculumDownloadUndoneActivity
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseItemInfoDaoEntity
import com.calvevan.reading.curriculum.download.CourseDownloadManager
import com.talnodex.res.view.ProgressButton

/**
 * PackageName: com.calvevan.reading.curriculum.adapter
 *
 * description: 未下载完的列表适配器
 */
class CurriculumDownloadUndoneRecycleAdapter :
    BaseQuickAdapter<CurriculumCourseItemInfoDaoEntity, BaseViewHolder>(R.layout.curriculum_new_item_download_undone) {

    override fun convert(helper: BaseViewHolder, item: CurriculumCourseItemInfoDaoEntity?) {
        // When the item is null, the row is left exactly as it was recycled, with whatever text
        // and listeners it had from its last binding.
        if (item != null) {
            //视频名称
            helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_name).text =
                item.chapterName
            //视频类型 （视频、音频）
            helper.itemView.findViewById<ImageView>(R.id.curriculum_download_undone_iv_type)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        if (item.chapterType == 1) R.drawable.course_icon_music else R.drawable.course_icon_video
                    )
                )

            //加载状态图标
            when (item.downloadStatus) {
                // Codes 0, 1 and 2 each set their own button state. Any other value, such as 3,
                // falls through to the error text and leaves the button paused.
                0 -> {//等待下载
                    helper.itemView.findViewById<ProgressButton>(R.id.curriculum_download_undone_iv_status)
                        .waite()
                    helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_status).text =
                        "等待中"
                }
                1 -> {//正在下载
                    helper.itemView.findViewById<ProgressButton>(R.id.curriculum_download_undone_iv_status)
                        .start()
                    helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_status).text =
                        "正在下载"
                }
                2 -> {//暂停下载
                    helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_status).text =
                        "暂停下载"
                    helper.itemView.findViewById<ProgressButton>(R.id.curriculum_download_undone_iv_status)
                        .pause()
                }
                else -> {
                    //未知错误，请重新下载
                    helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_status).text =
                        "未知错误, 请重新下载"
                    helper.itemView.findViewById<ProgressButton>(R.id.curriculum_download_undone_iv_status)
                        .pause()
                }
            }

            //视频大小
            val fileSize = ConvertUtil.byte2FitMemorySize(item.totalSize)
            helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_size).text =
                fileSize

            //开始、暂停状态监听  ,
            helper.itemView.findViewById<ProgressButton>(R.id.curriculum_download_undone_iv_status)
                .setButtonClickListener(object : ProgressButton.ProgressButtonClickListener {
                    // The item is set to status 1 before the task resumes, so scrolling away and
                    // back rebinds the row as downloading.
                    override fun startDownload() {
                        helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_status).text =
                            "正在下载"
                        item.downloadStatus = 1
                        //开始下载
                        //拼接的目录
                        val subPath: String = "${item.courseId}-${item.chapterId}"
                        // The task is keyed by chapterId as a string, the same key that
                        // pauseDownload uses. Files go under chapterDownloadPath in a sub-folder
                        // named courseId-chapterId, so course 7, chapter 42 gives "7-42".
                        CourseDownloadManager.default.resumeDownloadTask(
                            item.chapterId.toString(),
                            item.chapterUrl,
                            item.chapterDownloadPath,
                            subPath
                        )
                    }

                    override fun pauseDownload() {
                        helper.itemView.findViewById<TextView>(R.id.curriculum_download_undone_tv_status).text =
                            "暂停下载"
                        // Status 2 makes any later rebind show the paused text and the paused
                        // button.
                        item.downloadStatus = 2
                        CourseDownloadManager.default.pauseDownload(item.chapterId.toString())

                    }
                })
            selectIsCheckBox(helper)
        }
    }

    /**
     * Uses the same layout-position selection scheme as the course list, but here tapping a row in
     * normal mode does nothing; only the ProgressButton acts.
     */
    private fun selectIsCheckBox(helper: BaseViewHolder) {
        val checkBox = helper.getView<CheckBox>(R.id.item_iv_chenckout)
        val position = helper.layoutPosition
        // The !! throws if the activity's list is null, so that list must exist before any row is
        // bound.
        checkBox.isChecked = CurriculumDownloadUndoneActivity.list?.contains(position)!!
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            val position = helper.layoutPosition
            if (!isChecked) {
                CurriculumDownloadUndoneActivity.list?.remove(position)
            } else {

                CurriculumDownloadUndoneActivity.list?.add(position)
            }
        }

        if (CurriculumDownloadUndoneActivity.isEdit) { //编辑模式
            checkBox.visibility = View.VISIBLE
        } else { //开始模式
            checkBox.visibility = View.GONE
        }
        helper.itemView.setOnClickListener {
            if (CurriculumDownloadUndoneActivity.isEdit) {
                checkBox.isChecked = !checkBox.isChecked
            }
        }
    }

}
