/*
 * Creates one HttpProxyCacheServer lazily on the first getProxy call and returns that same server
 * on every later call. The method is synchronized, so two threads making the first call together
 * cannot build two servers.
 */
package com.calvevan.interactive.player.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 视频缓存代理，整个应用共用一个
 */
public class ProxyVideoCacheManager {

    private static HttpProxyCacheServer sharedProxy;

    private ProxyVideoCacheManager() {
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (sharedProxy == null) {
            // The server is built from the application context, so only the Context passed on the
            // first call is used.
            sharedProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sharedProxy;
    }
}
