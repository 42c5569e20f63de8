/*
 * WebView that remembers a VideoEnabledWebChromeClient when one is installed, so isVideoFullscreen
 * can ask it whether a video is fullscreen. Any other chrome client is passed on unchanged.
 */
package com.torvinor.support.basewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 支持全屏播放视频的 WebView，全屏由 {@link VideoEnabledWebChromeClient} 处理
 */
public class VideoEnabledWebView extends WebView {

    /**
     * Set only through setWebChromeClient; null until a VideoEnabledWebChromeClient is installed.
     */
    private VideoEnabledWebChromeClient videoEnabledWebChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否正在全屏播放视频
     */
    public boolean isVideoFullscreen() {
        // False when no video-capable client was installed.
        return videoEnabledWebChromeClient != null && videoEnabledWebChromeClient.isVideoFullscreen();
    }

    @Override
    public void setWebChromeClient(android.webkit.WebChromeClient client) {
        if (client instanceof VideoEnabledWebChromeClient) {
            this.videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }
}
