/*
 * Keeps one shared Room database for curriculum data: newInstance builds it once and getInstance
 * returns it afterwards, so newInstance must run first. The database file is named CURRICULUM,
 * allows queries on the main thread, and drops its tables instead of migrating when the schema
 * version changes.
 */
package com.calvevan.reading.curriculum.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.calvevan.reading.curriculum.db.daoentity.CurriculumInfoDaoEntity
import com.talnodex.res.util.EmptyUtil

/**
 * <p>APP数据库</p>
 */
@Database(entities = [CurriculumInfoDaoEntity::class], version = 1, exportSchema = false)
abstract class CurriculumAppDatabase : RoomDatabase(){

    companion object {

        @Volatile private var instance: CurriculumAppDatabase? = null

        fun newInstance(context: Context) : CurriculumAppDatabase{
            if (instance == null){
                synchronized(CurriculumAppDatabase::class){
                    // Checking again inside the lock stops two threads that both saw null from
                    // building two databases.
                    if (instance ==null){
                        instance = buildDatabase(context)
                    }
                }
            }
            return instance!!
        }

        fun getInstance() : CurriculumAppDatabase{
            if (EmptyUtil.isEmpty(instance)) {
                throw NullPointerException("数据库初始化失败！")
            }
            return instance!!
        }

        private fun buildDatabase(context: Context) : CurriculumAppDatabase{
            return Room.databaseBuilder(context,
                CurriculumAppDatabase::class.java,
                "CURRICULUM").allowMainThreadQueries().fallbackToDestructiveMigration().build()
        }

    }

}
