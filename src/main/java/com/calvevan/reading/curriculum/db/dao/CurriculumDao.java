/*
 * Stores and removes per-user course and chapter rows in the curriculum SQLite database, and when
 * deleting also clears the matching download records and downloaded files. One lazily built
 * instance owns one SQLiteDataBase helper and a shared SQLiteDatabase field, which each operation
 * opens before use and closes afterwards. The public methods and the background delete blocks all
 * lock on the instance, so only one of them uses that shared field at a time. The private helpers
 * rely on their caller having already opened it. The user id from SpUtil scopes the inserts and
 * deletes and the lookups they make.
 */
package com.calvevan.reading.curriculum.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.project.common.utils.FileUtil;
import com.project.common.utils.SpUtil;
import com.project.common.utils.StringUtil;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseInfoDaoEntity;
import com.calvevan.reading.curriculum.db.daoentity.CurriculumCourseItemInfoDaoEntity;
import com.calvevan.reading.curriculum.download.CourseDownloadManager;
import com.calvevan.webframework.agentweb.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CurriculumDao {

    /**
     * Creates the database file on first open and upgrades it when needed; every openDataBase call
     * asks it for a writable connection.
     */
    private SQLiteDataBase dataBaseHelper;
    /**
     * Connection shared by all methods, usable only between an openDataBase call and the next
     * closeDataBase call.
     */
    private SQLiteDatabase helper;
    /**
     * volatile so that a thread reading dao outside the lock sees a fully constructed instance
     * during the double-checked creation below.
     */
    private static volatile CurriculumDao dao;

    public static CurriculumDao getDefault(Context context) {
        if (dao == null) {
            synchronized (CurriculumDao.class) {
                if (dao == null) {
                    dao = new CurriculumDao(context);
                }
            }
        }
        return dao;
    }

    /**
     * Returns null until getDefault(Context) has run at least once.
     */
    public static CurriculumDao getDefault() {
        return dao;
    }

    private CurriculumDao(Context context) {
        dataBaseHelper = new SQLiteDataBase(context);
    }

    private void openDataBase() {
        helper = dataBaseHelper.getWritableDatabase();
    }

    private void closeDataBase() {
        helper.close();
    }

    /**
     * Upserts one course for the current user. It looks up rows by user_id and course_id, updates
     * the descriptive columns if any match, and otherwise inserts them with the two key columns
     * added. The key columns are set only on insert, so an update never changes them.
     */
    public synchronized void insertCourse(Long courseId,
                             String CurriculumName,
                             String recommandAge,
                             String coverUrl,
                             int courseNumber,
                             int courseType,
                             int studyNumber) {
        String userId = String.valueOf( SpUtil.getUserId() );
        String where = "user_id = ? AND course_id = ?";
        String[] whereArgs = new String[]{userId, String.valueOf(courseId)};
        ArrayList<CurriculumCourseInfoDaoEntity> queryCourse = queryCourse(where, whereArgs);
        ContentValues values = new ContentValues();
        values.put("course_name", CurriculumName);
        values.put("recommand_age", recommandAge);
        values.put("cover_url", coverUrl);
        values.put("course_number", courseNumber);
        values.put("course_type", courseType);
        values.put("study_number", studyNumber);
        // Reopens here because queryCourse closed the connection before returning, and both
        // updateCourse and insert use helper without opening it.
        openDataBase();
        // 判断是否查到数据
        if (queryCourse.size() > 0) {
            LogUtils.i("课程", "修改课程");
            updateCourse(where, whereArgs, values);// 更新数据
        } else {
            LogUtils.i("课程", "增加课程");
            values.put("user_id", userId);
            values.put("course_id", courseId);
            helper.insert(SQLiteDataBase.TABLE_CURRICULUM_COURSE, null, values);
        }
        closeDataBase();
    }

    /**
     * Deletes each listed course for the current user inside the callback passed to
     * RxJavaUtil.runIO, then hands the returned true to listener. For each id it removes the
     * course row, the download records, the course folder and the chapter rows, in that order.
     */
    public void deleteCourses(List<Long>courseId,RxJavaUtil.OnRxAndroidListener<Boolean>listener){
        // Read before scheduling, so every deletion uses the user id that was current at call
        // time.
        final String userId = String.valueOf(SpUtil.getUserId());
        RxJavaUtil.runIO(new RxJavaUtil.OnRxAndroidListener<Boolean>() {

            @Override
            public Boolean doInBackground() {
                // Locks the same monitor as the synchronized methods, because helper is shared.
                synchronized (CurriculumDao.this) {
                openDataBase();
                for (long id :courseId) {
                    String where = "user_id = ? AND course_id = ?";
                    // For example, id 42 gives whereArgs {userId, "42"}, and the folder deleted is
                    // curriculumPath() with "42" appended directly.
                    String[] whereArgs = new String[]{userId, String.valueOf(id)};
                    //删除课程列表
                    helper.delete(SQLiteDataBase.TABLE_CURRICULUM_COURSE, where, whereArgs);
                    //删除课程下载保存记录
                    CourseDownloadManager.Companion.getDefault().deleteDownloadList(String.valueOf(id));
                    //删除课程下载的文件
                    FileUtil.deleteDir(FileUtil.curriculumPath()+id);
                    // Runs while the connection opened above is still open, since this private
                    // overload does not open one itself.
                    deleteCoursesItem(userId,String.valueOf(id));

                }
                closeDataBase();
                }
                return true;
            }

            @Override
            public void onFinish(Boolean result) {
                listener.onFinish(result);
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    /**
     * Expects helper to be open already; insertCourse calls it only after openDataBase.
     */
    private void updateCourse(String where, String[] whereArgs, ContentValues values) {
        helper.update(SQLiteDataBase.TABLE_CURRICULUM_COURSE, values, where, whereArgs);
    }

    /**
     * Returns every course row matching the caller's clause and arguments as entities, in cursor
     * order. A null where matches all rows, and the result is an empty list when nothing matches.
     * Opens and closes the shared connection itself.
     */
    public synchronized ArrayList<CurriculumCourseInfoDaoEntity> queryCourse(String where, String[] whereArgs) {
        ArrayList<CurriculumCourseInfoDaoEntity> data = new ArrayList<>();
        openDataBase();
        Cursor cursor = helper.query(SQLiteDataBase.TABLE_CURRICULUM_COURSE,
                null,
                where,
                whereArgs,
                null,
                null,
                null);
        //判断游标是否为空
        if (cursor != null && cursor.moveToFirst()) {
            //遍历游标
            do {
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                long courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
                String courseName = cursor.getString(cursor.getColumnIndex("course_name"));
                String recommandAge = cursor.getString(cursor.getColumnIndex("recommand_age"));
                String coverUrl = cursor.getString(cursor.getColumnIndex("cover_url"));
                int courseNumber = cursor.getInt(cursor.getColumnIndex("course_number"));
                int courseType = cursor.getInt(cursor.getColumnIndex("course_type"));
                int studyNumber = cursor.getInt(cursor.getColumnIndex("study_number"));
                data.add(new CurriculumCourseInfoDaoEntity(userId, courseId, courseName, recommandAge, coverUrl, courseNumber, courseType, studyNumber));
            } while (cursor.moveToNext());//判断游标是否向下跳转了一行
        }
        // The cursor is closed before the connection it came from.
        if (cursor != null) {
            cursor.close();
        }
        closeDataBase();
        return data;
    }

    /**
     * Upserts one chapter row keyed by user, course_id and chapter_id, taken from the map.
     * course_id and chapter_id must be non-null, and Long when inserting. task_id, chapter_type,
     * download_progress and download_status must be Integer: a missing one throws
     * NullPointerException on unboxing, and a wrongly typed one throws ClassCastException. Missing
     * string keys are stored as null.
     */
    public synchronized void insertCourseItem(HashMap<String, Object> ourseItem) {
        String userId = String.valueOf( SpUtil.getUserId() );
        String where = "user_id = ? AND course_id = ? AND chapter_id = ?";
        String[] whereArgs = new String[]{userId, Objects.requireNonNull(ourseItem.get("course_id")).toString(), Objects.requireNonNull(ourseItem.get("chapter_id")).toString()};
        ArrayList<CurriculumCourseItemInfoDaoEntity> queryCourseItem = queryCourseItem(where, whereArgs);
        ContentValues values = new ContentValues();
        values.put("task_id", (int) ourseItem.get("task_id"));
        values.put("chapter_name", (String) ourseItem.get("chapter_name"));
        values.put("chapter_url", (String) ourseItem.get("chapter_url"));
        values.put("chapter_temp_path", (String) ourseItem.get("chapter_temp_path"));
        values.put("chapter_local_path", (String) ourseItem.get("chapter_local_path"));
        values.put("course_cover_url", (String) ourseItem.get("course_cover_url"));
        values.put("course_name", (String) ourseItem.get("course_name"));
        values.put("chapter_type", (int) ourseItem.get("chapter_type"));

        values.put("download_progress", (int) ourseItem.get("download_progress"));
        values.put("download_status", (int) ourseItem.get("download_status"));

        // No open call is needed here, because queryCourseItem already closed the connection and
        // updateCourseItem opens its own.
        if (queryCourseItem.size() > 0) {
            LogUtils.i("课程条目", "修改课程条目");
            updateCourseItem(where, whereArgs, values);
        } else {
            LogUtils.i("课程条目", "增加课程条目");
            openDataBase();
            values.put("user_id", userId);
            values.put("course_id", (long) ourseItem.get("course_id"));
            values.put("chapter_id", (long) ourseItem.get("chapter_id"));
            helper.insert(SQLiteDataBase.TABLE_CURRICULUM_COURSE_ITEM, null, values);
            closeDataBase();
        }
    }

    /**
     * Removes all chapter rows of one course for the user; helper must already be open, as it is
     * inside deleteCourses.
     */
    private void deleteCoursesItem(String userId,String courseId) {
         String where = "user_id = ? AND course_id = ?";
         String[] whereArgs = new String[]{userId,courseId};
         helper.delete(SQLiteDataBase.TABLE_CURRICULUM_COURSE_ITEM, where, whereArgs);
    }

    /**
     * Deletes the given chapters inside the callback passed to RxJavaUtil.runIO, then passes true
     * to listener. Each map needs non-null course_id and chapter_id. chapter_local_path is
     * optional, and its file is deleted only when the key is present and non-null.
     */
    public void deleteCoursesItem(List<HashMap<String, Object>> courseItem,RxJavaUtil.OnRxAndroidListener<Boolean>listener){
        final String userId = String.valueOf(SpUtil.getUserId());
        RxJavaUtil.runIO(new RxJavaUtil.OnRxAndroidListener<Boolean>() {

            @Override
            public Boolean doInBackground() {
                synchronized (CurriculumDao.this) {
                openDataBase();
                for (HashMap<String,Object> item:courseItem){
                    String courseId = Objects.requireNonNull(item.get("course_id")).toString();
                    String chapterId = Objects.requireNonNull(item.get("chapter_id")).toString();
                    String where = "user_id = ? AND course_id = ? AND chapter_id = ?";
                    String[] whereArgs = new String[]{userId, courseId, chapterId};
                    //删除下载进度
                    CourseDownloadManager.Companion.getDefault().deleteDownload(chapterId);
                    //删除文件
                    if(item.containsKey("chapter_local_path")){
                        Object val=item.get("chapter_local_path");
                        if(val!=null){
                            //删除本地文件
                            FileUtil.deleteFile(val.toString());
                        }
                    }
                    helper.delete(SQLiteDataBase.TABLE_CURRICULUM_COURSE_ITEM, where, whereArgs);
                }
                closeDataBase();
                }

                return true;
            }

            @Override
            public void onFinish(Boolean result) {
                listener.onFinish(result);
            }

            @Override
            public void onError(Throwable e) {
            }
        });


    }

    /**
     * Opens and closes its own connection, which lets insertCourseItem call it after
     * queryCourseItem has closed the shared one.
     */
    public synchronized void updateCourseItem(String where, String[] whereArgs, ContentValues values) {
        openDataBase();
        helper.update(SQLiteDataBase.TABLE_CURRICULUM_COURSE_ITEM, values, where, whereArgs);
        closeDataBase();
    }
    /**
     * Sets download_status to 2 on every chapter row of every user whose status is not 3. Rows
     * with a NULL status stay unchanged, because NULL != 3 is not true in SQL. The string "2" is
     * stored as the integer 2 through the column's integer affinity.
     */
    public synchronized void updateCourseItemStatus2Pause(){
        openDataBase();
        String where = "download_status != 3";
        ContentValues values = new ContentValues();
        values.put("download_status", "2");
        helper.update(SQLiteDataBase.TABLE_CURRICULUM_COURSE_ITEM, values, where, null);
        closeDataBase();
    }
    /**
     * Works like queryCourse but for chapter rows. It also reads chapter_temp_path and file_size,
     * which are set through setters because the entity constructor does not take them.
     */
    public synchronized ArrayList<CurriculumCourseItemInfoDaoEntity> queryCourseItem(String where, String[] whereArgs) {
        ArrayList<CurriculumCourseItemInfoDaoEntity> data = new ArrayList<>();
        openDataBase();
        Cursor cursor = helper.query(SQLiteDataBase.TABLE_CURRICULUM_COURSE_ITEM,
                null,
                where,
                whereArgs,
                null,
                null,
                null);
        //判断游标是否为空
        if (cursor != null && cursor.moveToFirst()) {
            //遍历游标
            do {
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                int taskId = cursor.getInt(cursor.getColumnIndex("task_id"));
                String chapterName = cursor.getString(cursor.getColumnIndex("chapter_name"));
                long courseId = cursor.getLong(cursor.getColumnIndex("course_id"));
                String course_cover_url = cursor.getString(cursor.getColumnIndex("course_cover_url"));
                String courseName = cursor.getString(cursor.getColumnIndex("course_name"));
                long chapterId = cursor.getLong(cursor.getColumnIndex("chapter_id"));
                int chapterType = cursor.getInt(cursor.getColumnIndex("chapter_type"));
                String chapterUrl = cursor.getString(cursor.getColumnIndex("chapter_url"));
                String chapterDownloadPath= cursor.getString(cursor.getColumnIndex("chapter_temp_path"));
                String chapterLocalUrl = cursor.getString(cursor.getColumnIndex("chapter_local_path"));
                int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                int downloadProgress = cursor.getInt(cursor.getColumnIndex("download_progress"));
                CurriculumCourseItemInfoDaoEntity entity=new CurriculumCourseItemInfoDaoEntity(userId, taskId, chapterName, courseId, courseName, course_cover_url, chapterId, chapterType, chapterUrl, chapterLocalUrl, downloadStatus, downloadProgress);
                // When StringUtil.isEmpty reports the temp path empty, the entity receives ""
                // instead of the raw value.
                entity.setChapterDownloadPath(StringUtil.isEmpty(chapterDownloadPath)?"":chapterDownloadPath);
                // file_size exists only in tables created at version 5 or upgraded from version 4 or earlier.
                entity.setTotalSize(cursor.getInt(cursor.getColumnIndex("file_size")));
                data.add(entity);
            } while (cursor.moveToNext());//判断游标是否向下跳转了一行
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDataBase();
        return data;
    }


}
