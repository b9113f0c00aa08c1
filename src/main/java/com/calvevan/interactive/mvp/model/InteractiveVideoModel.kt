/*
 * Delegates the video screen's model calls to the default VideoInteractiveManager instance,
 * passing context, id, course map and duration through unchanged. The Application and Gson fields
 * are filled by Dagger field injection after construction, so they can be read only once injection
 * has run.
 */
package com.calvevan.interactive.mvp.model

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.calvevan.interactive.manager.VideoInteractiveManager
import com.calvevan.interactive.mvp.contract.InteractiveVideoContract
import javax.inject.Inject

@ActivityScope
class InteractiveVideoModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), InteractiveVideoContract.Model {

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mGson: Gson

    override fun questionsList(context: Context, id: Long, courseInfoMap: HashMap<String, String>) {
        VideoInteractiveManager.getDefault().questionList(context, id, courseInfoMap)
    }

    override fun videoPlayDuration(context: Context, duration: Long) {
        VideoInteractiveManager.getDefault().videoPlayDuration(context, duration)
    }

}
