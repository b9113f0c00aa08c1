/*
 * Supplies the course-play Model to the dependency graph by taking a Model instance from
 * modelProvider and passing it through the module's provideCoursePlayModel, rejecting a null
 * result. get() resolves the provider again on each call. create and the static
 * provideCoursePlayModel let callers build the factory or run the provision directly without an
 * instance.
 */
package com.calvevan.reading.curriculum.di.module;

import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract;
import com.calvevan.reading.curriculum.mvp.model.CoursePlayModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursePlayModule_ProvideCoursePlayModelFactory implements Factory<CoursePlayContract.Model> {
  private final CoursePlayModule module;

  private final Provider<CoursePlayModel> modelProvider;

  public CoursePlayModule_ProvideCoursePlayModelFactory(CoursePlayModule module,
      Provider<CoursePlayModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CoursePlayContract.Model get() {
    return provideCoursePlayModel(module, modelProvider.get());
  }

  public static CoursePlayModule_ProvideCoursePlayModelFactory create(CoursePlayModule module,
      Provider<CoursePlayModel> modelProvider) {
    return new CoursePlayModule_ProvideCoursePlayModelFactory(module, modelProvider);
  }

  public static CoursePlayContract.Model provideCoursePlayModel(CoursePlayModule instance,
      CoursePlayModel model) {
    // If the module method returns null, checkNotNull throws a NullPointerException carrying this
    // message, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.provideCoursePlayModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
