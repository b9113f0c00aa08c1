/*
 * Runs the curriculum module's setup at application start through the framework's AppLifecycles
 * hooks. MultiDex is installed as soon as the base context attaches. In onCreate the music manager
 * is initialized, ExoPlayer download caching is switched on with download notifications and a
 * folder on external storage, and FileDownloader is configured. onTerminate does nothing.
 */
package com.calvevan.reading.curriculum.config

import android.app.Application
import android.content.Context
import android.os.Environment
import android.support.multidex.MultiDex

import com.jess.arms.base.delegate.AppLifecycles
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.playback.download.ExoDownload

class AppLifecyclesImpl : AppLifecycles {

    override fun attachBaseContext(base: Context) {
        // This must run in attachBaseContext, before any class from a secondary dex file is
        // loaded.
        MultiDex.install(base)
    }

    override fun onCreate(application: Application) {
        MusicManager.initMusicManager(application)
        val dir = Environment.getExternalStorageDirectory()
        // The cache folder sits directly under the root of external storage.
        val exoCacheDir = "${dir.absolutePath}/11ExoCacheDir"
        ExoDownload.getInstance().setOpenCache(true)  //开启缓存
        ExoDownload.getInstance().setShowNotificationWhenDownload(true) //开启下载通知
        ExoDownload.getInstance().setCacheDestFileDir(exoCacheDir) //设置下载缓存路径

        // Both timeouts are in milliseconds, so 15000 is 15 seconds; commit() applies the
        // configuration.
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(FileDownloadUrlConnection
                        .Creator(FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15000) // set connection timeout.
                                .readTimeout(15000) // set read timeout.
                        )).commit()

    }

    override fun onTerminate(application: Application) {}
}
