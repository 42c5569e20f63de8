package com.landaRen.sdk.webview.framework;

import com.landaRen.sdk.webview.common.view.ContentWebView;
import com.landaRen.sdk.webview.entity.GameFrame;

/**
 * What shows a named webview on screen: a dialog over the game, or its own activity when the page
 * asks for an orientation the game is not in.
 */
public interface BaseCarrier {

    void setWebView(ContentWebView contentWebView);

    void show();

    void hide();

    void close();

    void setFrame(GameFrame frame);
}
