package com.landaRen.support.web;

import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class BaseWebViewClient extends JoyPadWebViewClient {

    public static RuntimeDirector m__m;
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      RuntimeDirector m__m = BaseWebViewClient.m__m;
      if (m__m != null && m__m.isRedirect(0)) {
        return (Boolean) m__m.invocationDispatch(0, this, view, url);
      }

        // Every "https" url also starts with "http", so any url starting with "http" falls through
        // to the superclass. Other schemes are swallowed by returning true.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

      RuntimeDirector m__m = BaseWebViewClient.m__m;
      if (m__m != null && m__m.isRedirect(1)) {
        return (Boolean) m__m.invocationDispatch(1, this, view, detail);
      }

        // On API 26 and up, returning true reports the lost renderer as handled, so the app keeps
        // running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }




}
