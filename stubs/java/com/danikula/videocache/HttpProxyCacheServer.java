/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served here): it caches nothing, so
 * the address it hands back is the original one and the player reads straight from the network.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
