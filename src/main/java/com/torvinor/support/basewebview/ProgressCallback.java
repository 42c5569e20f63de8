/*
 * Callback that receives a WebView's page-load progress together with the loading view.
 */
package com.torvinor.support.basewebview;

import android.webkit.WebView;

/**
 * 网页加载进度回调
 */
public interface ProgressCallback {
    void onProgressChanged(WebView view, int newProgress);
}
