/*
 * Supplies the course-play View by delegating each get() to the module's provideCoursePlayView and
 * throwing a NullPointerException if that returns null. The provision takes no other dependencies,
 * so the factory holds only the module.
 */
package com.calvevan.reading.curriculum.di.module;

import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoursePlayModule_ProvideCoursePlayViewFactory implements Factory<CoursePlayContract.View> {
  private final CoursePlayModule module;

  public CoursePlayModule_ProvideCoursePlayViewFactory(CoursePlayModule module) {
    this.module = module;
  }

  @Override
  public CoursePlayContract.View get() {
    return provideCoursePlayView(module);
  }

  public static CoursePlayModule_ProvideCoursePlayViewFactory create(CoursePlayModule module) {
    return new CoursePlayModule_ProvideCoursePlayViewFactory(module);
  }

  public static CoursePlayContract.View provideCoursePlayView(CoursePlayModule instance) {
    return Preconditions.checkNotNull(instance.provideCoursePlayView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
