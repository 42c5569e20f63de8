/*
 * Carries a named webview in a separate activity. show either updates an activity that is already
 * running or launches a new one, with the name, requested direction and the webview's layout
 * listener as extras. The running activity is found through the webview's current host, so hide,
 * close and setFrame do nothing until the launched activity hosts the webview, and nothing once it
 * is finishing. setWebView has to come before show for the listener to be passed along.
 */
package com.landaRen.sdk.webview.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landaRen.sdk.webview.common.view.ContentWebView;
import com.landaRen.sdk.webview.entity.GameFrame;
import com.landaRen.sdk.webview.framework.activity.WebActivity;
import com.torvinor.support.basewebview.ObjectWrapperForBinder;

/**
 * Shows the webview in its own {@link WebActivity}, in the orientation the page asks for. The
 * activity finds the webview by name; once it runs it is the webview's activity, and hide, close
 * and frame changes go to it.
 */
public class ActivityCarrier implements BaseCarrier {

    private final Activity activity;
    private final String name;
    private final boolean backEnabled;
    private final String winDirection;
    private ContentWebView contentWebView;

    public ActivityCarrier(Activity activity, String name, boolean backEnabled, String winDirection) {
        this.activity = activity;
        this.name = name;
        this.backEnabled = backEnabled;
        this.winDirection = winDirection;
    }

    @Override
    public void setWebView(ContentWebView contentWebView) {
        this.contentWebView = contentWebView;
    }

    /**
     * Returns the host only when the webview sits in a WebActivity that is not finishing; any
     * other host, or no webview at all, gives null.
     */
    private WebActivity webActivity() {
        if (contentWebView != null && contentWebView.getActivity() instanceof WebActivity) {
            WebActivity running = (WebActivity) contentWebView.getActivity();
            return running.isFinishing() ? null : running;
        }
        return null;
    }

    @Override
    public void show() {
        // A second show on a live activity does not relaunch it; it only reapplies the back
        // setting.
        WebActivity running = webActivity();
        if (running != null) {
            running.setBackEnabled(backEnabled);
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("webview_name", name);
        intent.putExtra("oritentation", winDirection);
        if (contentWebView != null) {
            Bundle bundle = new Bundle();
            // A Bundle cannot hold an arbitrary object, so the listener goes in as a binder value.
            // The launching activity, not the new one, is passed to getGlobalLayoutListener.
            bundle.putBinder("global_listener", new ObjectWrapperForBinder(contentWebView.getGlobalLayoutListener(activity)));
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The 0, 0 pair turns off the transition animation, so the web activity appears at once.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void hide() {
        // If no live WebActivity hosts the webview, the call is dropped without notice.
        WebActivity running = webActivity();
        if (running != null) {
            running.hide();
        }
    }

    @Override
    public void close() {
        WebActivity running = webActivity();
        if (running != null) {
            running.close();
        }
    }

    @Override
    public void setFrame(GameFrame frame) {
        WebActivity running = webActivity();
        if (running != null) {
            running.setFrame(frame);
        }
    }
}
