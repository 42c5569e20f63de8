/*
 * Moves a page's fullscreen video view into a chosen parent and hides the normal content while it
 * shows, then reverses both on exit. Only one video view is held at a time: a new fullscreen
 * request first tears down the current one. A parent must be set before fullscreen is requested,
 * or the request is declined at once.
 */
package com.torvinor.support.basewebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面请求全屏播放视频时，把视频 view 放到指定的父 view 上，退出全屏时移除并恢复页面
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Hidden while the video is fullscreen and shown again on exit; may be null, in which case
     * nothing is hidden.
     */
    private final View activityNonVideoView;
    private final WebView webView;
    /**
     * Null until setVideoShowParentView is called; onShowCustomView declines fullscreen while it
     * is null.
     */
    private ViewGroup videoShowParentView;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.webView = webView;
    }

    /**
     * 全屏视频所在的父 view
     */
    public void setVideoShowParentView(ViewGroup parent) {
        this.videoShowParentView = parent;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // With no parent, the page is told at once that the custom view was hidden, so it leaves
        // fullscreen.
        if (videoShowParentView == null) {
            callback.onCustomViewHidden();
            return;
        }
        // A second request while one is showing removes the old view and notifies its callback
        // before taking the new one.
        if (videoView != null) {
            onHideCustomView();
        }
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        videoShowParentView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        // Returns early when nothing is fullscreen, so repeated calls, such as from onBackPressed,
        // are harmless.
        if (videoView == null) {
            return;
        }
        if (videoShowParentView != null) {
            videoShowParentView.removeView(videoView);
        }
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        // Clearing the view makes isVideoFullscreen false again.
        videoView = null;
        videoViewCallback = null;
    }

    /**
     * 返回键：全屏时先退出全屏
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen()) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
