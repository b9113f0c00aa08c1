/*
 * Hosts one H5 page. The static openWebPage overloads put the url, title, toolbar flag and a
 * return event into the Intent, and setupView reads them back, sets up the toolbar, then adds or
 * reuses a WebPageFrgment. That fragment asks createJsApi for its bridge object, and the activity
 * later sends scan results and back presses to that same object. The stored SendEventEntity is
 * posted as a WebFrameEvent only when the activity finishes.
 */
package com.calvevan.webframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.integration.EventBusManager;
import com.project.common.base.BasicActivity;
import com.project.common.utils.AndroidBug5497Workaround;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.webframework.fragment.WebPageFrgment;

/**
 * 显示 H5 页面的通用页：标题栏（返回、标题、右侧文字 / 图片按钮、更多菜单，由页面通过 JsApi.initWebPage 配置）
 * + WebPageFrgment。打开时带的 SendEventEntity 在页面关闭时作为 WebFrameEvent 发出，通知打开它的页面。
 */
public class WebPageActivity extends BasicActivity {

    /**
     * 应用层扩展的桥对象（继承 JsApi，构造参数为 WebPageActivity）。网页框架不依赖应用层，所以按类名取；没有时用 JsApi。
     */
    private static final String APP_JS_API = "com.calvevan.reading.api.AppJsApi";

    /**
     * onActivityResult passes a result on only when its request code equals this value and its
     * result code is RESULT_OK.
     */
    private static final int REQUEST_CODE_SCAN = 1000;

    /**
     * Either restored by the FragmentManager or created in setupView. It is null before setupView
     * runs, so onActivityResult and onBackPressed check it.
     */
    protected WebPageFrgment webPageFrgment;
    /**
     * Read from the "event" extra. It is null when the page was opened through an overload that
     * passes no entity, and then onDestroy posts nothing.
     */
    private SendEventEntity event;
    private String url;
    private String title;
    private boolean isHideToolbar;

    /**
     * Filled by findToolbarViews. Each view is null before setupView runs, or when the layout has
     * no view with that id.
     */
    public CardView webframeToolbar;
    public ImageView ivWebframeBack;
    public TextView tvWebframeTitle;
    public TextView tvWebframeRightText;
    public ImageView ivWebframeMore;
    public ImageView ivRightImage;

    /**
     * Every overload puts the url under "key_url". This one also sets "title", which setupView
     * shows only when it is non-empty.
     */
    public static void openWebPage(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, WebPageActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("title", title);
        start(mContext, intent);
    }

    public static void openWebPage(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebPageActivity.class);
        intent.putExtra("key_url", url);
        start(mContext, intent);
    }

    /**
     * Overloads without this flag leave "key_ishidetoolbar" unset, so setupView reads the default
     * false and does not hide the toolbar.
     */
    public static void openWebPage(Context mContext, boolean isHideToolbar, String url) {
        Intent intent = new Intent(mContext, WebPageActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_ishidetoolbar", isHideToolbar);
        start(mContext, intent);
    }

    /**
     * entity 在这个页面关闭时作为 WebFrameEvent 发出
     */
    public static void openWebPage(Context mContext, boolean isHideToolbar, String url, SendEventEntity entity) {
        Intent intent = new Intent(mContext, WebPageActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_ishidetoolbar", isHideToolbar);
        intent.putExtra("event", entity);
        start(mContext, intent);
    }

    /**
     * Starting an activity from a non-Activity Context without FLAG_ACTIVITY_NEW_TASK throws, so
     * the flag is added only in that case. An Activity context opens the new page in its own task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // 从 Application、Service 等非 Activity 打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this, true);  //适配键盘高度
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webpage;
    }

    @Override
    public void setupView() {
        url = getIntent().getStringExtra("key_url");
        title = getIntent().getStringExtra("title");
        event = (SendEventEntity) getIntent().getSerializableExtra("event");
        isHideToolbar = getIntent().getBooleanExtra("key_ishidetoolbar", false);

        findToolbarViews();
        // Null checks cover layouts that lack these ids, because findViewById returns null then.
        if (isHideToolbar && webframeToolbar != null) {
            webframeToolbar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title) && tvWebframeTitle != null) {
            tvWebframeTitle.setVisibility(View.VISIBLE);
            tvWebframeTitle.setText(title);
        }

        //加载fragment；重建时 FragmentManager 已经恢复了它
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A restored fragment keeps the url from its own arguments. The intent's url is used only
        // when a new fragment is created here.
        if (fragment instanceof WebPageFrgment) {
            webPageFrgment = (WebPageFrgment) fragment;
        } else {
            webPageFrgment = WebPageFrgment.newInstance(url);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, webPageFrgment)
                    .commit();
        }
    }

    /**
     * 取标题栏的控件，返回键关闭页面（页面接管返回时交给页面）
     */
    protected void findToolbarViews() {
        webframeToolbar = findViewById(R.id.webframe_toolbar);
        ivWebframeBack = findViewById(R.id.iv_webframe_back);
        tvWebframeTitle = findViewById(R.id.tv_webframe_title);
        tvWebframeRightText = findViewById(R.id.tv_webframe_right_text);
        ivWebframeMore = findViewById(R.id.iv_webframe_more);
        ivRightImage = findViewById(R.id.iv_right_image);
        // Clicks go through onBackPressed, so the toolbar back button follows the same
        // page-handled check as the hardware back key.
        if (ivWebframeBack != null) {
            ivWebframeBack.setOnClickListener(v -> onBackPressed());
        }
    }

    public WebPageFrgment getWebPageFrgment() {
        return webPageFrgment;
    }

    /**
     * 交给页面的桥对象：应用层有 AppJsApi（JsApi 加上应用自己的方法）时用它，否则用 JsApi
     */
    public JsApi createJsApi() {
        // Needs a public constructor that takes a WebPageActivity. A missing class, a missing
        // constructor, a constructor that throws, or a link failure is caught. An instance that is
        // not a JsApi is also dropped. Each of these cases ends with a plain JsApi.
        try {
            Class<?> cls = Class.forName(APP_JS_API);
            Object jsApi = cls.getConstructor(WebPageActivity.class).newInstance(this);
            if (jsApi instanceof JsApi) {
                return (JsApi) jsApi;
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // 应用层没有扩展
        }
        return new JsApi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码（JsApi.scanQrCode）的结果交给页面
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCAN && data != null) {
            JsApi jsApi = webPageFrgment != null ? webPageFrgment.getJsApi() : null;
            if (jsApi != null) {
                jsApi.onCallBack(data.getStringExtra("result"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 页面设置了左侧按钮（btnleft）时返回交给页面处理
        JsApi jsApi = webPageFrgment != null ? webPageFrgment.getJsApi() : null;
        // isCanBack false means the page has taken over back. With no fragment or bridge object
        // yet, the default back handling runs.
        if (jsApi != null && !jsApi.isCanBack) {
            jsApi.delegateBackEventH5();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // 只在页面真正关闭时发出，重建（如改了字体大小、深色模式）时不发
        if (event != null && isFinishing()) {
            // The sender is getClass(), so a subclass posts its own class. A WebPageFrgment that
            // receives the event calls the page method named by entity.event.
            EventBusManager.getInstance().post(new WebFrameEvent(getClass(), event));
        }
        super.onDestroy();
    }
}
