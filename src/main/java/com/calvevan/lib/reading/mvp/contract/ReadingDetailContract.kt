/*
 * Splits a reading task's detail screen into a view with separate student and teacher renderers
 * and a model. The model's three calls return nothing and report back through HttpOnNextListener
 * callbacks. They cover the task detail, the progress for a status code, and deletion by task id.
 */
package com.calvevan.lib.reading.mvp.contract

import android.app.Activity

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity

import java.util.ArrayList

interface ReadingDetailContract {

    interface View : IView{
        fun myself() : Activity
        fun showTaskDetailForStudent(entity : ClassTaskDetailEntity)
        fun showTaskDetailForTeacher(entity: ClassTaskDetailEntity)
    }

    interface Model : IModel {
        fun taskDetail(readId : Long,callback: HttpOnNextListener<ClassTaskDetailEntity>)
        fun taskDetailProgress(readId : Long,status: Int, callback: HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>)
        fun deleteTask(readingTaskId : Long,callback: HttpOnNextListener<String>)
    }
}
