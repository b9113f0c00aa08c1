/*
 * A WebView that renders one option's content. Every constructor runs the same setup, which
 * enables JavaScript, hides scroll bars and allows mixed content. When a page finishes, it injects
 * a script that rewrites paragraph and span styles and then notifies the optional
 * OnPageFinishedListener.
 */
package com.calvevan.reading.test.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ExerciseWebView extends WebView {
    /**
     * Null means no finish callback is made.
     */
    OnPageFinishedListener listener;

    public ExerciseWebView(Context context) {
        super(context);
        init();
    }

    public ExerciseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExerciseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT > 20) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        // Needed for the javascript: URL that resizeText loads.
        this.getSettings().setJavaScriptEnabled(true);
        this.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The restyling script is requested before the listener is notified.
                resizeText(view);
                if (listener!=null){
                    listener.onPageFinished();
                }
            }
        });
    }

    private void resizeText(WebView webView) {
        // Sets every paragraph to no vertical margins and justified 12pt text. Every span inside
        // it gets one fixed font, dark grey text and a white background. This overwrites any
        // inline style the page had on those elements.
        webView.loadUrl("javascript:(function() {\n" +
                "        var p = document.getElementsByTagName(\"p\");\n" +
                "        for (var i = 0; i < p.length; i++) {\n" +
                "            p[i].style = \"margin-top:0pt; margin-bottom:0pt; text-align:justify; widows:0; orphans:0; font-size:12pt\";\n" +
                "            var span = p[i].getElementsByTagName(\"span\");\n" +
                "            for (var j = 0; j < span.length; j++) {\n" +
                "                span[j].style = \"font-family:'微软雅黑'; color:#333333; background-color:#ffffff\";\n" +
                "            }\n" +
                "        }\n" +
                "    })()");
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener){
       this.listener = listener;
    }

    public interface OnPageFinishedListener{
        void onPageFinished();
    }

    public void loadOptionUrl(String url) {
        loadUrl(url);
    }
}
