/*
 * Signs the user in through the share SDK's OAuth for the WEIXIN or QQ platform. A click calls
 * UmEnter, which starts authorization with authListener as the receiver. The platform's reply
 * comes back through onActivityResult, and then authListener either opens ShareHomeActivity and
 * ends this screen, or shows a toast and leaves the buttons in place.
 */
package com.calvevan.reading.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方登录
 * Each button authorizes one platform; on success ShareHomeActivity opens for that platform (extra
 * "platform") and this screen closes. Error and cancel show a message and keep the user here.
 */
public class ShareLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_login);

        findViewById(R.id.login_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons take the same path; only the SHARE_MEDIA value differs.
                UmEnter(SHARE_MEDIA.WEIXIN);
            }
        });
        findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmEnter(SHARE_MEDIA.QQ);
            }
        });
    }

    /**
     * 授权登录
     */
    private void UmEnter(SHARE_MEDIA platform) {
        // The activity is passed so the SDK can start the platform's login from it; the result is
        // routed back through onActivityResult below.
        UMShareAPI.get(this).doOauthVerify(this, platform, authListener);
    }

    /**
     * This is a field initializer, so it exists before onCreate sets up the buttons. onStart is
     * empty, so nothing is shown while authorization begins.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The map from the platform is not used here; only the platform value is passed on.
            Toast.makeText(ShareLoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(ShareLoginActivity.this, ShareHomeActivity.class);
            // This passes the platform the SDK reported, so the next screen knows which sign-in
            // succeeded.
            intent.putExtra("platform", share_media);
            startActivity(intent);
            // Ending this screen keeps Back from returning to the login buttons.
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // When getMessage() is null, Java string concatenation shows the text null after the
            // prefix.
            Toast.makeText(ShareLoginActivity.this, "登录失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancel only shows a toast; the user can tap either button again.
            Toast.makeText(ShareLoginActivity.this, "取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives the platform's response through this call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy and is the last SDK call this activity makes.
        UMShareAPI.get(this).release();
    }
}
