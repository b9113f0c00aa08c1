/*
 * Shows a data-gathering web page in a WebView for the ThemeEntity passed under
 * "edit_activity_type". setupView turns on JavaScript, zoom and DOM storage and turns off caching.
 * It drives the progress bar from the chrome client, hides the bar once the page finishes, and
 * loads a URL built from the release id and the saved token. The back icon calls onBackPressed.
 */
package com.calvevan.module_circle.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicActivity;
import com.project.common.utils.SpUtil;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.utils.Network;

/**
 * 数据收集
 *
 */

public class DataGatherActivity extends BasicActivity {

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.pb_webview)
    ProgressBar pbWebview;
    @BindView(R2.id.wv_data_gather)
    WebView wvDataGather;
    /**
     * May be null when the extra is absent; then no page is loaded.
     */
    private ThemeEntity themeEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_data_gather;
    }

    @Override
    public void setupView() {
        tvTitle.setText(R.string.data_gather);
        Bundle bundle = getIntent().getExtras();
        themeEntity = bundle.getParcelable("edit_activity_type");
        wvDataGather.setWebChromeClient(new MyWebChromeClient());
        wvDataGather.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbWebview.setVisibility(View.GONE);
            }
        });
        wvDataGather.getSettings().setJavaScriptEnabled(true);
        wvDataGather.getSettings().setSupportZoom(true);
        WebSettings webSettings = wvDataGather.getSettings();

        // LOAD_NO_CACHE fetches the page from the network each time instead of reusing cached
        // copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // With no entity the WebView stays empty and the progress bar is never hidden, since
        // onPageFinished is never reached.
        if (themeEntity != null){
            long releaseId = themeEntity.getReleaseId();
            // The release id is appended directly to DATA_GATHER_H5 with no separator, then a
            // token parameter follows; id 42 gives DATA_GATHER_H5 + "42&token=" + the saved token.
            String releaseUrl = Network.DATA_GATHER_H5+releaseId+"&token="+SpUtil.getToken();
            wvDataGather.loadUrl(releaseUrl);
        }
    }

    @OnClick(R2.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * An inner class, not a static one, so it can reach the activity's progress bar.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView reports progress as 0 to 100, which is passed straight to the bar.
            pbWebview.setProgress(newProgress);
        }
    }
}
