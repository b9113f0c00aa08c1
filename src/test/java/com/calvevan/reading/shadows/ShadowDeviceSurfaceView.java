package com.calvevan.reading.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's display for the start and the tests: a SurfaceView's surface is made when the view
 * is attached to its window and goes when it is detached, and the callbacks the app added to its
 * holder are told so (Robolectric's holder never tells them). Registered in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
  @RealObject private SurfaceView view;

  @Implementation
  @Override
  protected void onAttachedToWindow() {
    FakeSurfaceHolder holder = getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      callback.surfaceCreated(holder);
    }
  }

  @Implementation
  protected void onDetachedFromWindow() {
    FakeSurfaceHolder holder = getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      callback.surfaceDestroyed(holder);
    }
    reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
  }

  @ForType(SurfaceView.class)
  interface SurfaceViewReflector {
    @Direct
    void onDetachedFromWindow();
  }
}
