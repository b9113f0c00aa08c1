/*
 * Callback taking an int share type and the content to share.
 */
package com.calvevan.reading.share.interceptor;

import com.calvevan.reading.share.entity.ShareContentEntity;

/**
 * 友盟分享拦截
 *
 */
public interface ShareInterceptor {

    void share(int type, ShareContentEntity contentEntity);
}
