// Stand-in for the Umeng Share SDK (com.umeng.socialize.UMShareAPI, not served). QQ and WeChat sign-in
// is not rebuilt: doOauthVerify grants the authorisation at once for a stand-in account of the
// platform, whose user id and name the start gives (system properties "standin.oauth.uid" and
// "standin.oauth.name"), else one made up from the platform ("<platform>-user", "<platform> user").
// The data handed back carries the id as uid, openid and unionid, and the name. isAuthorize holds
// until deleteOauth revokes it. Callbacks arrive on the main thread, after the call returns, as with
// the SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Platform apps answer through the host's onActivityResult; no platform app runs here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authorized.remove(platform);
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String uid = System.getProperty("standin.oauth.uid", platform.getName() + "-user");
                Map<String, String> account = new HashMap<>();
                account.put("uid", uid);
                account.put("openid", uid);
                account.put("unionid", uid);
                account.put("name", System.getProperty("standin.oauth.name", platform.getName() + " user"));
                authorized.add(platform);
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, account);
            }
        });
    }
}
