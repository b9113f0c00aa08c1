/*
 * Implements the course playback model. Each network method builds a parameter map, gets the
 * Retrofit ApiService through ApiUtil, and hands the observable and callback to HttpManager, so
 * results reach the caller asynchronously. The speed and countdown option lists are built on first
 * call and kept in fields, so later calls return the same list instances. mApplication is
 * field-injected and serves as the context for every request, so it must be set before any network
 * method runs.
 */
package com.calvevan.reading.curriculum.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.reading.curriculum.entity.CurriculumChapterList
import com.calvevan.reading.curriculum.entity.CurriculumDictionaryListEntity
import com.calvevan.reading.curriculum.entity.CurriculumMusicSettingEntity
import com.calvevan.reading.curriculum.entity.CurriculumQueryInfoEntity
import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract
import com.calvevan.reading.curriculum.utils.ApiUtil

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

/**
 * @Description 课程播放 Model 层
 */
@ActivityScope
class CoursePlayModel
@Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), CoursePlayContract.Model {
    @Inject
    lateinit var mApplication: Application // 全局的 Application 对象
    @Inject
    lateinit var mGson //用来解析数据
            : Gson

    // The parent course is requested with parentId under the key "id", together with the current
    // user's id.
    override fun doCourseParentInfo(parentId: Long, callback: HttpOnNextListener<CurriculumQueryInfoEntity>) {
        val map = HashMap<String, Any>()
        map["id"] = parentId
        map["currentUserId"] = SpUtil.getUserId()
        val observable = ApiUtil.getApiService(mApplication).getQueryCurriculumInfo(map)
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)
    }

    // The same parentId is sent here under "courseId" instead of "id", again with the current
    // user's id.
    override fun doCourseList(
        parentId: Long,
        callback: HttpOnNextListener<CurriculumChapterList>
    ) {
        val map = HashMap<String, Any>()
        map["courseId"] = parentId
        map["currentUserId"] = SpUtil.getUserId()
        val observable = ApiUtil.getApiService(mApplication).getChapterList(map)
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)
    }

    override fun insertCourseInfo(
        paramMap: HashMap<String, Any>,
        callback: HttpOnNextListener<ArrayList<CurriculumDictionaryListEntity>>
    ) {
        // map is the caller's paramMap itself, so the two fixed entries are written into the
        // caller's map and replace any values already stored under those keys.
        val map = paramMap
        map["parentName"] = "推荐年龄"
        map["productType"] = 2
        val observable = ApiUtil.getApiService(mApplication).getDictionaryList(map)
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)
    }

    override fun speedList(): ArrayList<CurriculumMusicSettingEntity> {
        // Entries are added only while the list is empty, so repeated calls never duplicate them;
        // each float repeats its label's multiplier, e.g. "1.25倍速" carries 1.25f, and the int is 1
        // for every entry.
        if (speedList.size == 0) {
            speedList.add(CurriculumMusicSettingEntity("0.75倍速", 0.75f, 1))
            speedList.add(CurriculumMusicSettingEntity("正常倍速", 1f, 1))
            speedList.add(CurriculumMusicSettingEntity("1.25倍速", 1.25f, 1))
            speedList.add(CurriculumMusicSettingEntity("1.5倍速", 1.5f, 1))
            speedList.add(CurriculumMusicSettingEntity("2倍速", 2f, 1))
        }
        return speedList
    }

    override fun countdownList(): ArrayList<CurriculumMusicSettingEntity> {
        // The float is 0f for every entry and the int tells the choices apart: 15, 30 and 60 match
        // the minute labels, 1 marks stopping after the current audio, and -1 marks turning the
        // countdown off.
        if (countdownList.size == 0) {
            countdownList.add(CurriculumMusicSettingEntity("15分钟", 0f, 15))
            countdownList.add(CurriculumMusicSettingEntity("30分钟", 0f, 30))
            countdownList.add(CurriculumMusicSettingEntity("60分钟", 0f, 60))
            countdownList.add(CurriculumMusicSettingEntity("播放完当前音频", 0f, 1))
            countdownList.add(CurriculumMusicSettingEntity("关闭倒计时", 0f, -1))
        }
        return countdownList
    }

    // These initializers run during construction, before any method can be called, even though
    // they are declared after the methods that use them.
    private val speedList = ArrayList<CurriculumMusicSettingEntity>()
    private val countdownList = ArrayList<CurriculumMusicSettingEntity>()

    override fun onDestroy() {
        super.onDestroy()
    }

}
