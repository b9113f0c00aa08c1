package com.jess.arms.base;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvevan.reading.AppHost;
import com.calvevan.reading.curriculum.db.dao.CurriculumDao;
import com.calvevan.reading.curriculum.floatwindow.FloatWindowManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.MusicProvider;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric uses this class instead of the manifest's BaseApplication in every test ("Test" + the
 * Application's simple name, same package). ARouter's state is static and outlives each test's
 * Application, and so do the course player's singletons: reset them after each test so the next
 * Application initializes them again. Every
 * test's app is pointed at the stand-in server before it starts, as the start does.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        try {
            AppHost.pointAppAtServer(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        // The course player's singletons hold this test's Application, its player and its
        // database: the next test's Application makes its own.
        FloatWindowManager.getInstance().dismissWindow();
        MusicProvider.getInstance().getSongInfos().clear();
        clearStatic(MusicManager.class, "instance");
        clearStatic(CurriculumDao.class, "dao");
        // the downloader's service belonged to this Application too
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        try {
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        } catch (InitException notInitialized) {
            // this test's Application never initialized ARouter
        }
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
