/*
 * Shows a screen whose exit button signs the user out of the social platform passed in the
 * "platform" extra, then returns to ShareLoginActivity. If the SDK reports that platform as
 * authorised, the sign-out runs through deleteOauth and authListener, which moves on to the login
 * screen only once the removal completes; otherwise the login screen opens at once. The SDK handle
 * is released when the activity is destroyed.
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

public class ShareHomeActivity extends AppCompatActivity {

    /**
     * Read once in onCreate from the launching intent; null if the extra is absent, and that value
     * is what UmEnter passes to the SDK.
     */
    private SHARE_MEDIA mPlatform;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_home);

        mPlatform = (SHARE_MEDIA) getIntent().getSerializableExtra("platform");

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmEnter();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Both branches end on ShareLoginActivity, but only the not-authorised branch finishes here;
     * the authorised branch leaves that to authListener.onComplete.
     */
    private void UmEnter(){
        if (UMShareAPI.get(this).isAuthorize(this, mPlatform)) {
            UMShareAPI.get(this).deleteOauth(this, mPlatform, authListener);
        }else{
            startActivity(new Intent(this, ShareLoginActivity.class));
            finish();
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Toast.makeText(ShareHomeActivity.this, "退出成功", Toast.LENGTH_LONG).show();
            startActivity(new Intent(ShareHomeActivity.this, ShareLoginActivity.class));
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // On error or cancel the user stays on this screen and can press exit again.
            Toast.makeText(ShareHomeActivity.this, "退出失败："+throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(ShareHomeActivity.this, "取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
