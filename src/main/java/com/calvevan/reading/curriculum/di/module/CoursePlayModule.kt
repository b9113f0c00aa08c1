/*
 * Dagger module built around the view instance passed in. It hands that view out as
 * CoursePlayContract.View and binds the injected CoursePlayModel to CoursePlayContract.Model, both
 * once per activity scope.
 */
package com.calvevan.reading.curriculum.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract
import com.calvevan.reading.curriculum.mvp.model.CoursePlayModel
import dagger.Module
import dagger.Provides

@Module
class CoursePlayModule(private val view: CoursePlayContract.View) {
    @ActivityScope
    @Provides
    fun provideCoursePlayView(): CoursePlayContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideCoursePlayModel(model: CoursePlayModel): CoursePlayContract.Model {
        return model
    }
}
