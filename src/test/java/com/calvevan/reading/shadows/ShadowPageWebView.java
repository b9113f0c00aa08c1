package com.calvevan.reading.shadows;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * No page script runs under Robolectric, so what the app hands a page (evaluateJavascript: the
 * DSBridge callbacks of async bridge methods) is kept here in order, for the start to print and the
 * tests to read; the stock shadow keeps only the last one. A page the app posts to (postUrl) is
 * kept with its form data, so that the host can send the page's form (AppHost.submitPage).
 * Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
  private static final List<String> scripts = new ArrayList<>();
  private String postedUrl;
  private byte[] postData;

  @Implementation
  protected void postUrl(String url, byte[] postData) {
    this.postedUrl = url;
    this.postData = postData;
    loadUrl(url);
  }

  /** The page the app last posted to, or null. */
  public String getPostedUrl() {
    return postedUrl;
  }

  public byte[] getPostData() {
    return postData;
  }

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    super.evaluateJavascript(script, callback);
    synchronized (scripts) {
      scripts.add(script);
    }
  }

  /** The scripts evaluated since the last call, oldest first. */
  public static List<String> takeScripts() {
    synchronized (scripts) {
      List<String> taken = new ArrayList<>(scripts);
      scripts.clear();
      return taken;
    }
  }
}
