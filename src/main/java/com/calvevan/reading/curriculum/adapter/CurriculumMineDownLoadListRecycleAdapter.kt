/*
 * Binds each downloaded chapter row with its name, an optional time plus the size of its local
 * file, a music or video icon, and a selection checkbox. The checkbox listener adds and removes
 * positions in the adapter's set. The download list activity's edit flag decides whether the
 * checkbox shows and whether a row click toggles it or plays the chapter. Audio chapters open the
 * course play route with a playlist of every audio item, and other chapters open the video player.
 */
package com.calvevan.reading.curriculum.adapter

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzx.starrysky.model.SongInfo
import com.project.common.utils.FileUtil
import com.project.common.utils.StringUtil
import com.calvevan.common.res.activity.VideoPlayerActivity
import com.calvevan.common.res.entity.CurriculumEventMusicList
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.activity.CurriculumMineDownloadListPageActivity
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseItemInfoDaoEntity

class CurriculumMineDownLoadListRecycleAdapter : BaseQuickAdapter<CurriculumCourseItemInfoDaoEntity, BaseViewHolder>(R.layout.curriculum_item_download_undone) {

    // Layout positions of the checked items
    var list = HashSet<Int>()

    override fun convert(helper: BaseViewHolder, item: CurriculumCourseItemInfoDaoEntity?) {

        val itemTvName = helper.getView<TextView>(R.id.item_tv_name)
        val iv_download = helper.getView<ImageView>(R.id.item_iv_download)
        val itemTvOk = helper.getView<TextView>(R.id.item_tv_ok)
        val itemIvChecked = helper.getView<CheckBox>(R.id.item_iv_chenckout)


        if (item != null) {

            itemTvName.text = item.chapterName
            val sb = StringBuilder()
            // With an empty dataTime the line shows only the file size; otherwise it reads
            // "<dataTime> | <size>".
            if (!StringUtil.isEmpty(item.dataTime)) {
                sb.append(item.dataTime)
                sb.append(" | ")
            }
            sb.append(FileUtil.getFileSize(item.chapterLocalPath))
            itemTvOk.text = sb.toString()
            // chapterType 1 selects the music icon; any other value, including 0, falls back to
            // the video icon.
            helper.itemView.findViewById<ImageView>(R.id.item_iv_image).setImageDrawable(ContextCompat.getDrawable(mContext, if (item.chapterType == 1) R.drawable.course_icon_music else R.drawable.course_icon_video))
            // The check state is restored from the set before the new listener is attached, so a
            // recycled row shows the state recorded for its current position.
            itemIvChecked.isChecked = list.contains(helper.layoutPosition)
            itemIvChecked.setOnCheckedChangeListener { _, isChecked ->

                if (!isChecked) {
                    // helper.layoutPosition is read when the box changes, not when the row was
                    // bound, so the position recorded follows the row's current place.
                    list.remove(helper.layoutPosition)
                    return@setOnCheckedChangeListener
                }
                list.add(helper.layoutPosition)
            }
            // The edit flag lives on the activity, not the adapter, so a change in edit mode only
            // shows up on rows bound after it.
            if (CurriculumMineDownloadListPageActivity.isEdit) {
                itemIvChecked.visibility = View.VISIBLE
            } else {
                itemIvChecked.visibility = View.GONE
            }


            helper.itemView.setOnClickListener {
                if (CurriculumMineDownloadListPageActivity.isEdit) {
                    // Toggling the box fires the checked listener above, which updates the set.
                    itemIvChecked.isChecked = !itemIvChecked.isChecked
                    return@setOnClickListener
                }
                if (item.chapterType == 1) {
                    val curriculumAudio = CurriculumEventMusicList(item.courseId, item.chapterId)
                    val playlist = ArrayList<SongInfo>()
                    // The playlist holds every item in data with chapterType 1 in list order, not
                    // just the clicked one; curriculumAudio names the clicked course and chapter.
                    for (s in data) {
                        if (s.chapterType == 1) {
                            val song = SongInfo()
                            song.songId = s.chapterId.toString()
                            song.songUrl = s.chapterLocalPath
                            song.songName = s.chapterName
                            song.albumCover = s.courseCoverUrl
                            song.albumId = s.courseId.toString()
                            song.albumName = s.courseName
                            playlist.add(song)
                        }
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("curriculumAudio", curriculumAudio)
                    bundle.putParcelableArrayList("list", playlist)
                    RouterUtil.navigation(mContext, "/curriculum/CurriculumCoursePlay", bundle)
                } else {
                    VideoPlayerActivity.startActivity(mContext, item.chapterLocalPath, "视频播放")
                }
            }
        }
    }


}
