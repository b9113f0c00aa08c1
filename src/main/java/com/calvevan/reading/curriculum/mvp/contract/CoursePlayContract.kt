/*
 * Declares both halves of the course playback screen's MVP pair. The View is driven with playback
 * state changes, and it also lends out its activity and widgets so a caller can update them
 * directly. The Model fetches course info, the chapter list and dictionary data through callbacks,
 * and it supplies fixed option lists for playback speed and the countdown.
 */
package com.calvevan.reading.curriculum.mvp.contract

import android.app.Activity
import android.widget.SeekBar
import android.widget.TextView

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.lzx.starrysky.model.SongInfo
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.curriculum.entity.CurriculumChapterList
import com.calvevan.reading.curriculum.entity.CurriculumDictionaryListEntity
import com.calvevan.reading.curriculum.entity.CurriculumMusicSettingEntity
import com.calvevan.reading.curriculum.entity.CurriculumQueryInfoEntity

import java.util.ArrayList
import java.util.HashMap

/**
 * @Description 课程播放 View 的协定
 */
interface CoursePlayContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun myself(): Activity
        fun showCourseCover(coverUrl:String)
        fun playSongInfo(songInfo: SongInfo)
        fun audioPlaying()
        fun audioPause()
        fun audioStop()
        /**
         * These getters return the view's own widgets, so total time, play time, seek position,
         * speed and countdown labels can be updated without adding one view method per change.
         */
        fun audioTotalTimeTextView(): TextView
        fun audioPlayTimeTextView(): TextView
        fun audioSeekBar(): SeekBar
        fun speedTextView(): TextView
        fun countdownTextView(): TextView
    }

    //使用了 Retrofit 必须要写的 Model 层
    interface Model : IModel {

        /**
         * Results arrive through the callback rather than a return value, so callers must handle
         * success there; parentId is the course identifier sent to the server.
         */
        fun doCourseParentInfo(parentId:Long,callback: HttpOnNextListener<CurriculumQueryInfoEntity>)

        fun doCourseList(parentId:Long,callback: HttpOnNextListener<CurriculumChapterList>)

        //获取字典数据
        fun insertCourseInfo(paramMap: HashMap<String, Any>,callback: HttpOnNextListener<ArrayList<CurriculumDictionaryListEntity>>)

        //倍速
        fun speedList(): ArrayList<CurriculumMusicSettingEntity>

        //倒计时/关闭
        fun countdownList(): ArrayList<CurriculumMusicSettingEntity>

    }
}
