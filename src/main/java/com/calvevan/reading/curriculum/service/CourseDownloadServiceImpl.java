/*
 * Starts offline downloads of a course's chapters from a JSON request, and can mark downloads as
 * paused. downloadCourse parses the course, then requests the chapter list for the whole course or
 * filters it to one chapter id. The callback keeps chapters of type 1 or 2, builds one map per
 * chapter, saves the course row and hands the maps to the download manager. Saving runs a
 * recommended-age dictionary request and writes the row only on a matching age key. Every request
 * uses the context from init, so init must run first.
 */
package com.calvevan.reading.curriculum.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.router.service.ICourseDownloadService;
import com.calvevan.reading.curriculum.db.dao.CurriculumDao;
import com.calvevan.reading.curriculum.download.CourseDownloadManager;
import com.calvevan.reading.curriculum.entity.ChapterDto;
import com.calvevan.reading.curriculum.entity.CurriculumChapterList;
import com.calvevan.reading.curriculum.entity.CurriculumDictionaryListEntity;
import com.calvevan.reading.curriculum.entity.CurriculumQueryInfoEntity;
import com.calvevan.reading.curriculum.utils.ApiUtil;
import com.calvevan.webframework.agentweb.LogUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

@Route(path = "/course/service/CourseDownloadService", name = "课程下载")
public class CourseDownloadServiceImpl implements ICourseDownloadService {

    /**
     * Set by init and used for every request, toast, database insert and download start; it stays
     * null until init runs.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 开始下载，通过json数据
     *
     * @param json 包含 course，可选 list（章节id）
     */
    @Override
    public void downloadCourse(String json) {
        LogUtils.i("课程下载", json);
        Gson gson = new Gson();
        // Any parse problem, such as a missing course key or a list value that is not a number,
        // ends in the catch block. It is only logged there, and no request is sent.
        try {
            JSONTokener jsonTokener = new JSONTokener(json);
            JSONObject jsonObject = new JSONObject(jsonTokener);
            JSONObject courseObj = jsonObject.getJSONObject("course");
            // The course object is parsed again with Gson, so its keys must match the fields of
            // CurriculumQueryInfoEntity. The course id sent to the server is taken from this
            // entity.
            CurriculumQueryInfoEntity courseBean = gson.fromJson(courseObj.toString(), CurriculumQueryInfoEntity.class);
            // The list key holds one chapter id read as a long. For example,
            // {"course":{...},"list":42} downloads only chapter 42, and leaving the key out
            // downloads every eligible chapter.
            if (jsonObject.has("list")) {
                long chapterId = jsonObject.getLong("list");
                downLoadCourseInfo(courseBean, courseBean.getId(), chapterId);
            } else {
                downLoadCourseInfo(courseBean, courseBean.getId());
            }

        } catch (Exception e) {
            LogUtils.e("课程下载", e.getLocalizedMessage());
        }
    }

    /**
     * 将下载状态改为暂停
     *
     * @param context
     */
    @Override
    public void changeDownloadStatusToPause(Context context) {
        CurriculumDao.getDefault(context).updateCourseItemStatus2Pause();
    }

    /**
     * 根据课程id获取章节列表并下载
     *
     * @param courseId
     */
    private void downLoadCourseInfo(CurriculumQueryInfoEntity courseBean, long courseId) {
        // Both overloads send the same query: the course id plus the current user id from SpUtil.
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("currentUserId", SpUtil.getUserId());

        Observable<ResultEntity<CurriculumChapterList>> chapterList = ApiUtil.INSTANCE.getApiService(context).getChapterList(map);
        // The result arrives in the listener callback after this method has returned; only onNext
        // is handled here.
        HttpManager.getInstance().doHttpRequest(context, chapterList, new HttpOnNextListener<CurriculumChapterList>() {
            @Override
            public void onNext(CurriculumChapterList data) {
                ArrayList<HashMap<String, Object>> downloadList = new ArrayList<>();
                for (ChapterDto chapterBean : data.getChapterDtos()
                ) {
                    // For example, chapters of types 1, 3 and 2 produce two download entries.
                    if (chapterBean.getType() != 1 && chapterBean.getType() != 2) {
                        //只下载类型为1、2的章节
                        continue;
                    }
                    // Each map carries the chapter's fields plus the course cover and name, with
                    // download_status starting at 0. These key names are what the download manager
                    // receives.
                    HashMap<String, Object> downloadMap = new HashMap<>();
                    downloadMap.put("chapter_name", chapterBean.getName());
                    downloadMap.put("course_id", chapterBean.getCourseId());
                    downloadMap.put("chapter_id", chapterBean.getId());
                    downloadMap.put("chapter_type", chapterBean.getType());
                    downloadMap.put("chapter_url", chapterBean.getResourceUrl());
                    downloadMap.put("course_cover_url", courseBean.getCoverUrl());
                    downloadMap.put("course_name", courseBean.getName());
                    downloadMap.put("download_status", 0);
                    downloadList.add(downloadMap);
                }
                // The course row is saved and the download started only when at least one chapter
                // qualified. Otherwise a toast tells the user there is nothing to download.
                if (downloadList.size() > 0) {
                    //插入课程表
                    insertCourse(context, courseBean);
                    //交给下载管理器去下载
                    CourseDownloadManager.Companion.getDefault().startDownload(context, downloadList, String.valueOf(courseId));
                } else {
                    ToastUtil.show(context, "无可下载课件");
                }
            }
        });
    }

    /**
     * 根据课程id和章节id获取章节并下载
     *
     * @param courseId
     */
    private void downLoadCourseInfo(CurriculumQueryInfoEntity courseBean, long courseId, long chapterId) {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("currentUserId", SpUtil.getUserId());

        Observable<ResultEntity<CurriculumChapterList>> chapterList = ApiUtil.INSTANCE.getApiService(context).getChapterList(map);
        HttpManager.getInstance().doHttpRequest(context, chapterList, new HttpOnNextListener<CurriculumChapterList>() {
            @Override
            public void onNext(CurriculumChapterList data) {
                // Unlike the whole-course overload, nothing is shown when no chapter matches; the
                // loop simply ends.
                for (ChapterDto chapterBean : data.getChapterDtos()
                ) {
                    if (chapterBean.getType() != 1 && chapterBean.getType() != 2) {
                        //只下载类型为1、2的章节
                        continue;
                    }
                    // Ids are compared as decimal strings, so a chapter id of 42 matches a
                    // chapterId of 42.
                    if (!String.valueOf(chapterBean.getId()).equals(String.valueOf(chapterId))) {
                        //不是该课件，不下载
                        continue;
                    }
                    // A new single-entry list is built and handed over for each chapter that
                    // passes both filters, and the course row is saved once for each such chapter.
                    ArrayList<HashMap<String, Object>> downloadList = new ArrayList<>();
                    HashMap<String, Object> downloadMap = new HashMap<>();
                    downloadMap.put("chapter_name", chapterBean.getName());
                    downloadMap.put("course_id", chapterBean.getCourseId());
                    downloadMap.put("chapter_id", chapterBean.getId());
                    downloadMap.put("chapter_type", chapterBean.getType());
                    downloadMap.put("chapter_url", chapterBean.getResourceUrl());
                    downloadMap.put("course_cover_url", courseBean.getCoverUrl());
                    downloadMap.put("course_name", courseBean.getName());
                    downloadMap.put("download_status", 0);
                    downloadList.add(downloadMap);


                    //插入课程表
                    insertCourse(context, courseBean);
                    //交给下载管理器去下载
                    CourseDownloadManager.Companion.getDefault().startDownload(context, downloadList, String.valueOf(courseId));
                }

            }
        });
    }


    /**
     * 保存课程表
     */
    private void insertCourse(Context context, CurriculumQueryInfoEntity course) {
        //推荐年龄字典
        HashMap<String, Object> dictMap = new HashMap<>();
        // Asks for the dictionary entries under the recommended-age parent for product type 2;
        // their keys are matched against the course's recommended age.
        dictMap.put("parentName", "推荐年龄");
        dictMap.put("productType", 2);
        // This request completes on its own, so the course row may be written after the download
        // has already started.
        HttpManager.getInstance().doHttpRequest(context, ApiUtil.INSTANCE.getApiService(context).getDictionaryList(dictMap), new HttpOnNextListener<ArrayList<CurriculumDictionaryListEntity>>() {
            @Override
            public void onNext(ArrayList<CurriculumDictionaryListEntity> data) {
                for (CurriculumDictionaryListEntity ageBean : data) {
                    // The row stores the matching entry's name as its age text. No row is written
                    // when no key matches, and each matching entry causes one insert.
                    if (ageBean.getKey() == course.getRecommandAge()) {
                        CurriculumDao.getDefault(context).insertCourse(course.getId(), course.getName(), ageBean.getName(),
                                course.getCoverUrl(), course.getNumber(), course.getType(), course.getStudyNumber());
                    }
                }

            }
        });
    }

}
