// Stands in for MVPArms: the application-wide objects, used as a Dagger component dependency by the
// app's (hand-written) DaggerXxxComponent classes. BaseApplication supplies the implementation.
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public interface AppComponent {
    Application application();

    IRepositoryManager repositoryManager();

    Gson gson();

    RxErrorHandler rxErrorHandler();

    ImageLoader imageLoader();

    AppManager appManager();

    /** Free-form shared store; keys made with IntelligentCache.getKeyOfKeep(..) are never evicted. */
    Cache<String, Object> extras();
}
