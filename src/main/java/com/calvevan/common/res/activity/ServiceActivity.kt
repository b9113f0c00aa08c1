/*
 * Shows a web page in a WebView. The caller passes the page's address as the url extra, and
 * setupView configures the settings, blocks link navigation and long presses, then loads that
 * address.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.project.common.base.BasicActivity
import com.calvevan.common.res.R
import kotlinx.android.synthetic.main.public_activity_service.*

class ServiceActivity : BasicActivity() {

    companion object {
        fun startActivity(context: Context, url: String?) {
            val intent = Intent(context, ServiceActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.public_activity_service

    override fun setupView() {
        // Null when the caller passed null or no extra at all.
        val url = intent.getStringExtra("url")


        val webSettings: WebSettings = webview.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // 设置dom api 的存储功能
        webSettings.setDomStorageEnabled(true)
        webSettings.allowFileAccess = false
        webSettings.setAppCacheEnabled(false)
        // 设置缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置可以加载html页面的宽度为页面真是宽度
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Returning true for every request means the WebView performs no link navigation itself,
        // so the view stays on the first loaded address.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                    webView: WebView?, resourceRequest: WebResourceRequest?): Boolean {
                return true
            }
        }
        // The listener consumes long presses, and setLongClickable(false) turns them off, so a
        // long press on the page has no effect here.
        webview.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })
        webview.setLongClickable(false)
        webview.loadUrl(url)
    }
}
