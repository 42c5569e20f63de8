/*
 * Forwards every carrier call one-to-one to a single WebDialog that is built at construction, so
 * the dialog lives as long as the carrier and keeps the back setting it was given then.
 */
package com.landaRen.sdk.webview.framework;

import android.app.Activity;

import com.landaRen.sdk.webview.common.view.ContentWebView;
import com.landaRen.sdk.webview.entity.GameFrame;

/**
 * Shows the webview in a {@link WebDialog} over the game's activity.
 */
public class DialogCarrier implements BaseCarrier {

    /**
     * The same dialog is reused across hide and show.
     */
    private final WebDialog dialog;

    public DialogCarrier(Activity activity, boolean backEnabled) {
        dialog = new WebDialog(activity, backEnabled);
    }

    @Override
    public void setWebView(ContentWebView contentWebView) {
        dialog.setContentView(contentWebView);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void hide() {
        dialog.hide();
    }

    @Override
    public void close() {
        dialog.close();
    }

    @Override
    public void setFrame(GameFrame frame) {
        dialog.setFrame(frame);
    }
}
