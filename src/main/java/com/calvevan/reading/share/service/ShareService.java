/*
 * Configures the social SDK's platform keys and opens share popups. The synchronized getInstance
 * creates a single instance lazily. initShare registers only the platforms whose key and value are
 * both non-empty. Each showShareDialog overload builds a SharePopupWindow from the content,
 * optionally attaches a ShareInterceptor, shows the popup and returns it to the caller.
 * onActivityResult passes activity results on to the SDK.
 */
package com.calvevan.reading.share.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.entity.ShareEntity;
import com.calvevan.reading.share.interceptor.ShareInterceptor;
import com.calvevan.reading.share.view.SharePopupWindow;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟分享
 *
 */

public class ShareService {

    //单例
    private static ShareService instance;

    /**
     * Synchronized on the class so that two threads making the first call cannot each create an
     * instance.
     */
    public static synchronized ShareService getInstance() {

        if (instance == null) {
            instance = new ShareService();
        }
        return instance;
    }


    /**
     * 初始化
     *
     * @param param
     */
    public void initShare(ShareEntity param) {

        // A platform with either part empty or null is skipped rather than registered with a
        // partial pair.
        if (!TextUtils.isEmpty(param.getWxKey()) && !TextUtils.isEmpty(param.getWxValue())) {
            //设置微信
            PlatformConfig.setWeixin(param.getWxKey(), param.getWxValue());
        }
        if (!TextUtils.isEmpty(param.getQqKey()) && !TextUtils.isEmpty(param.getQqValue())) {
            //设置QQ
            PlatformConfig.setQQZone(param.getQqKey(), param.getQqValue());
        }
        if (!TextUtils.isEmpty(param.getWbKey()) && !TextUtils.isEmpty(param.getWbValue())) {
            //设置新浪
            PlatformConfig.setSinaWeibo(param.getWbKey(), param.getWbValue(), "http://sns.whalecloud.com");
        }
        // Both parts are checked, but only the key is passed to the SDK.
        if (!TextUtils.isEmpty(param.getDingKey()) && !TextUtils.isEmpty(param.getDingValue())) {
            //设置钉钉
            PlatformConfig.setDing(param.getDingKey());
        }
    }


    /**
     * 过时方法
     *
     * @param title 标题
     * @param url   链接
     * @deprecated use showShareDialog
     */
    @Deprecated
    public SharePopupWindow showShareDialog(Context context, String title, String des, String url) {

        ShareContentEntity shareContentEntity = new ShareContentEntity();
        shareContentEntity.setUrl(url);
        shareContentEntity.setTitle(title);
        shareContentEntity.setDes(des);

        // This signature takes no type argument, so it always shares as a link.
        SharePopupWindow popupWindow = new SharePopupWindow(context, ShareType.LINK, shareContentEntity);
        popupWindow.show();

        return popupWindow;
    }

    /**
     * 显示分享对话框,使用默认显示
     *
     * @param context 上下文
     */

    public SharePopupWindow showShareDialog(Context context, String shareType, ShareContentEntity shareContentEntity) {

        SharePopupWindow popupWindow = new SharePopupWindow(context, shareType, shareContentEntity);

        popupWindow.show();

        return popupWindow;
    }

    /**
     * 显示分享对话框,使用自定义显示
     *
     * @param context      上下文
     * @param shareType    类型  ShareType.LINK
     * @param interceptor  自定义
     */
    public SharePopupWindow showShareDialog(Context context, String shareType, ShareContentEntity shareContent, ShareInterceptor interceptor) {
        SharePopupWindow popupWindow = new SharePopupWindow(context, shareType, shareContent);
        // Set before show so the interceptor is in place from the moment the popup is visible.
        popupWindow.setShareInterceptor(interceptor);
        popupWindow.show();
        return popupWindow;
    }


    public void onActivityResult(Context context, int i, int i1, Intent intent) {

        // The two ints are the request and result codes, in the order Activity.onActivityResult
        // supplies them.
        UMShareAPI.get(context).onActivityResult(i, i1, intent);
    }
}
