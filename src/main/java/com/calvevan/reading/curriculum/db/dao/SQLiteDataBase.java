/*
 * Defines the curriculum.db schema at version 5 and builds or migrates it through Android's
 * SQLiteOpenHelper. A fresh install gets the course table and the current chapter-item layout. An
 * upgrade drops two legacy tables and brings the chapter-item table up to the version-5 columns.
 * CurriculumDao reaches the two live tables through the public name constants.
 */
package com.calvevan.reading.curriculum.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDataBase extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old number on the next open, so
     * each increase needs a matching branch there.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "curriculum.db";
    private static final String CREATE_TABLE_CURRICULUM_LIST = "create table if not exists curriculum_list(" +
            "id integer primary key autoincrement," +
            "user_id integer," +
            "curriculum_id long," +
            "curriculum_name text," +
            "curriculum_recommandAge integer," +
            "curriculum_coverUrl text," +
            "curriculum_number integer," +
            "curriculum_studyNumber integer," +
            "curriculum_download integer)";
    private static final String CREATE_TABLE_CURRICULUM_COURSE = "create table if not exists curriculum_course(" +
            "id integer primary key autoincrement," +
            "user_id text," +//用户id
            "course_id long," +//课程id
            "course_name text," +//课程名称
            "recommand_age text," +//推荐年龄
            "cover_url text," +//封面地址
            "course_number integer," +//课程数量
            "course_type integer," +//课程Type
            "study_number integer" +//学习人数
            ")";
    private static final String CREATE_TABLE_CURRICULUM_DOWNLOAD_LIST = "create table if not exists curriculum_download_list(" +
            "id integer primary key autoincrement," +//数据库id
            "user_id integer," +//用户id
            "download_taskId int," +//下载Task
            "download_taskName text," +//下载Task
            "download_groupId long," +//下载Group
            "download_musicId text," +//下载MusicId
            "download_url text," +//下载地址
            "download_path text," +//下载保存路径
            "download_status integer)";//下载状态
    /**
     * Older item layout, used only by onUpgrade to create a missing table before the newer columns
     * are added.
     */
    private static final String CREATE_TABLE_CURRICULUM_COURSE_ITEM = "create table if not exists curriculum_course_item(" +
            "id integer primary key autoincrement," +
            "user_id text," +//用户id
            "task_id int," +//下载Task
            "chapter_name text," +//章节名称
            "course_id long," +//课程id
            "chapter_id long," +//章节id
            "chapter_type integer," +//章节类型
            "chapter_url text," +//下载地址
            "chapter_local_path text," +//保存路径
            "course_cover_url text," +//封面地址
            "course_name text," +//课程名称
            "download_status integer)";//下载状态
    /**
     * Layout used for new installs; it adds chapter_temp_path, file_size and download_progress to
     * the older item layout above.
     */
    private static final String NEW_CREATE_TABLE_CURRICULUM_COURSE_ITEM = "create table if not exists curriculum_course_item(" +
            "id integer primary key autoincrement," +
            "user_id text," +//用户id
            "task_id int," +
            "chapter_name text," +
            "course_id long," +
            "chapter_id long," +
            "chapter_type integer," +
            "chapter_url text," +
            "chapter_temp_path text," +
            "chapter_local_path text," +
            "course_cover_url text," +
            "course_name text," +
            "file_size long," +
            "download_progress integer," +
            "download_status integer)";//下载状态
    private static final String TABLE_CURRICULUM_LIST = "curriculum_list";
    public static final String TABLE_CURRICULUM_COURSE = "curriculum_course";
    private static final String TABLE_CURRICULUM_DOWNLOAD_LIST = "curriculum_download_list";
    public static final String TABLE_CURRICULUM_COURSE_ITEM = "curriculum_course_item";

    /**
     * Package-private, so only classes in this package, such as CurriculumDao, can build the
     * helper.
     */
    SQLiteDataBase(Context context) {// 数据库操作类的构造函数
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private SQLiteDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates only the course table and the new item layout; the list and download-list tables are
     * not created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {// 第一次创建数据库时调用，该函数完成数据库表的创建
        //创建课程
        db.execSQL(CREATE_TABLE_CURRICULUM_COURSE);
        //创建课程条目
        db.execSQL(NEW_CREATE_TABLE_CURRICULUM_COURSE_ITEM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {// 检参数oldVersion和newVersion，决定如何升级数据库表
        // These drops run on every upgrade, and IF EXISTS makes them do nothing when the tables
        // are already gone.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRICULUM_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRICULUM_DOWNLOAD_LIST);
        // Versions before 4 may lack the item table, so it is created in the old layout first;
        // the three columns are then added for every version up to 4.
        if(oldVersion<4){
            db.execSQL(CREATE_TABLE_CURRICULUM_COURSE_ITEM);
        }
        // Tracing the paths: from 3, the old table is created if absent and then the three columns
        // are added; from 4, only the columns are added; at 5, nothing runs. Columns added this
        // way have no declared type, unlike the typed ones a fresh install gets.
        if(oldVersion<=4){
            db.execSQL("ALTER TABLE curriculum_course_item ADD COLUMN download_progress");
            db.execSQL("ALTER TABLE curriculum_course_item ADD COLUMN file_size");
            db.execSQL("ALTER TABLE curriculum_course_item ADD COLUMN chapter_temp_path");
        }
    }

    /**
     * Returns the name of a table that onCreate never makes and onUpgrade drops.
     */
    public String getTableName() {
        return TABLE_CURRICULUM_LIST;
    }

    /**
     * Also names a table that onCreate never makes and onUpgrade drops.
     */
    public String getTableDownloadName() {
        return TABLE_CURRICULUM_DOWNLOAD_LIST;
    }
}
