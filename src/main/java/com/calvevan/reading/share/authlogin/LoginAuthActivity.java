/*
 * Runs a fresh QQ or WeChat login with no layout of its own. The platform code comes in the
 * "plat_form" int extra. Any stored authorisation for that platform is removed first, and only
 * after that removal completes does doOauthVerify start a new one. The verify result, including
 * the returned map on success, goes to a static AuthLoginListener, and the activity closes with no
 * transition animation after every outcome.
 */
package com.calvevan.reading.share.authlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginAuthActivity extends Activity {

    public static final String KEY_PLAT_FORM = "plat_form";
    public static final int PLAT_FORM_QQ = 1; //qq登录
    public static final int PLAT_FORM_WEIXIN = 2; //微信登录


    /**
     * Static, so a listener set through any instance is seen by whichever instance finishes the
     * login, and it stays until replaced.
     */
    private static AuthLoginListener authLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, which matches neither platform and takes the error branch.
        int platform = getIntent().getIntExtra(KEY_PLAT_FORM, 0);

        if (platform == PLAT_FORM_QQ) {
            UmEnter(SHARE_MEDIA.QQ);
        } else if (platform == PLAT_FORM_WEIXIN) {
            UmEnter(SHARE_MEDIA.WEIXIN);
        } else {
            Toast.makeText(this, "平台不正确", Toast.LENGTH_SHORT).show();

            finish();
            // Zero animation ids suppress the closing animation; this follows finish here and at
            // each exit below.
            overridePendingTransition(0, 0);
        }

    }

    private void UmEnter(SHARE_MEDIA platform) {
        UMShareAPI.get(this).deleteOauth(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Chaining the verify here means a new login never starts while an old
                // authorisation is still being removed; share_media is the platform given to
                // UmEnter.
                UMShareAPI.get(LoginAuthActivity.this).doOauthVerify(LoginAuthActivity.this, share_media, authListener);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                // A failed or cancelled removal ends the flow without notifying authLoginListener.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            if (authLoginListener != null) {

                authLoginListener.OnAuthSuccess(map);
            }

            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            if (authLoginListener != null) {

                // Only the SDK's int code is forwarded; the Throwable is dropped.
                authLoginListener.OnAuthError(i);
            }

            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

            if (authLoginListener != null) {

                authLoginListener.OnAuthCancel(i);
            }

            finish();
            overridePendingTransition(0, 0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the result of the platform's authorisation screen to the SDK so it can report it
        // to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    public void setAuthLoginListener(AuthLoginListener authLoginListener) {
        LoginAuthActivity.authLoginListener = authLoginListener;
    }

}
