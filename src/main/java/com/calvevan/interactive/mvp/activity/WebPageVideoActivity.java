/*
 * Hosts a web page in a fragment under a toolbar. The openWebPage overloads put the URL, an
 * optional title, a hide-toolbar flag and an optional event entity into intent extras. setupView
 * reads them back, wires the toolbar, and adds the page fragment unless one was restored. Back
 * presses and results for request code 1000 are routed to the fragment's JsApi. setStyle recolours
 * the toolbar and records in shared preferences which variant is in use.
 */
package com.calvevan.interactive.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.arms.integration.EventBusManager;
import com.project.common.base.BasicActivity;
import com.project.common.utils.AndroidBug5497Workaround;
import com.project.common.utils.SpUtil;
import com.calvevan.interactive.R;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;

public class WebPageVideoActivity extends BasicActivity {
    private WebVideoPageFrgment webPageFrgment;
    private SendEventEntity event;
    private String url;
    private boolean isHideToolbar;
    public CardView webframeToolbar;
    public RelativeLayout container;
    public ImageView ivWebframeBack;
    public TextView tvWebframeTitle;
    public TextView tvWebframeRightText;
    public ImageView ivWebframeMore;
    public ImageView ivRightImage;
    private String title;


    public static void openWebPage(Context mContext, String url,String title) {
        Intent intent = new Intent(mContext, WebPageVideoActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("title", title);
        // Only this overload adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
        // activity from a non-activity context; the other overloads rely on being called with an
        // activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void openWebPage(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebPageVideoActivity.class);
        intent.putExtra("key_url", url);
        mContext.startActivity(intent);
    }

    public static void openWebPage(Context mContext, boolean isHideToolbar, String url) {
        Intent intent = new Intent(mContext, WebPageVideoActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_ishidetoolbar", isHideToolbar);
        mContext.startActivity(intent);
    }

    /**
     * The entity is kept and posted back on the event bus when this page closes.
     */
    public static void openWebPage(Context mContext, boolean isHideToolbar, String url, SendEventEntity entity) {
        Intent intent = new Intent(mContext, WebPageVideoActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_ishidetoolbar", isHideToolbar);
        intent.putExtra("event", entity);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this,true);  //适配键盘高度
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webvideopage;
    }

    @Override
    public void setupView() {
        // Missing extras come back null, or false for the toolbar flag. event is non-null only
        // when the entity overload was used.
        url = getIntent().getStringExtra("key_url");
        title =getIntent().getStringExtra("title");
        event = (SendEventEntity) getIntent().getSerializableExtra("event");
        isHideToolbar = getIntent().getBooleanExtra("key_ishidetoolbar", false);

        webframeToolbar = findViewById(R.id.webframe_toolbar);
        if (isHideToolbar) {
            webframeToolbar.setVisibility(View.GONE);
        }
        container = (RelativeLayout) this.findViewById(R.id.fragment_container);
        ivWebframeBack = (ImageView) findViewById(R.id.iv_webframe_back);
        // The back icon goes through onBackPressed, so the page gets the same chance to handle
        // back as the hardware key.
        ivWebframeBack.setOnClickListener(v -> activity.onBackPressed());

        tvWebframeTitle = (TextView) findViewById(R.id.tv_webframe_title);
        // The title view is shown only for a non-empty title; otherwise it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvWebframeTitle.setVisibility(View.VISIBLE);
            tvWebframeTitle.setText(title);
        }
        ivRightImage = (ImageView) findViewById(R.id.iv_right_image);

        tvWebframeRightText = (TextView) findViewById(R.id.tv_webframe_right_text);
        ivWebframeMore = (ImageView) findViewById(R.id.iv_webframe_more);

        // Resets the stored flag to the white-text variant on every setup; setStyle overwrites it
        // when the style changes.
        SpUtil.setBoolean("toolbariswhite", true);

        //加载fragment；重建时 FragmentManager 已经恢复了它
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof WebVideoPageFrgment) {
            webPageFrgment = (WebVideoPageFrgment) fragment;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The URL reaches the fragment through its arguments, which are kept when the fragment
            // is recreated.
            webPageFrgment = WebVideoPageFrgment.newInstance(url);
            transaction.add(R.id.fragment_container, webPageFrgment);
            transaction.commit();
        }

    }

    public WebVideoPageFrgment getWebPageFrgment() {
        return webPageFrgment;
    }

    //设置样式,主要是toolbar的样式
    public void setStyle(int textColor, int bgColor) {
        // Both parameters are colour resource ids that are resolved here, not colour values. A
        // textColor equal to R.color.white selects the white back and add icons and stores true.
        // Any other id selects the black icons and stores false.
        tvWebframeTitle.setTextColor(getResources().getColor(textColor));
        tvWebframeRightText.setTextColor(getResources().getColor(textColor));
        webframeToolbar.setBackgroundColor(getResources().getColor(bgColor));

        if (textColor == R.color.white) {
            ivWebframeBack.setImageResource(R.drawable.ic_webframe_back_white);
            ivWebframeMore.setImageResource(R.drawable.ic_add_white_24dp);
            SpUtil.setBoolean("toolbariswhite", true);
        } else {
            ivWebframeBack.setImageResource(R.drawable.ic_webframe_back_black);
            ivWebframeMore.setImageResource(R.drawable.ic_add_black_24dp);
            SpUtil.setBoolean("toolbariswhite", false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 is forwarded: the "result" string extra is
        // passed to the page's JsApi callback.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            String content = data.getStringExtra("result");
            webPageFrgment.getJsApi().onCallBack(content);
        }
    }

    @Override
    public void onBackPressed() {
        // When the page's JsApi reports it can go back, the activity closes normally; otherwise
        // the back event is handed to the page. Without a fragment or JsApi, the default behaviour
        // applies.
        if (webPageFrgment != null && webPageFrgment.getJsApi() != null) {
            if (webPageFrgment.getJsApi().isCanBack) {
                super.onBackPressed();
            } else {
                webPageFrgment.getJsApi().delegateBackEventH5();
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        // The event is posted before super.onDestroy, so subscribers receive the entity this page
        // was opened with; only when the page closes, not when it is recreated.
        if (event != null && isFinishing()) {
            EventBusManager.getInstance().post(new WebFrameEvent(getClass(), event));
        }

        super.onDestroy();
    }

}
