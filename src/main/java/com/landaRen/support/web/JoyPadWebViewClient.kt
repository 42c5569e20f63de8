package com.landaRen.support.web

import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient

open class JoyPadWebViewClient : WebViewClient() {
    /**
     * Logs every key event the WebView did not handle. Gamepad back-button events are
     * consumed when the app has enabled the back-invoked callback; everything else goes
     * to the default handling.
     *
     * @param view The WebView that is initiating the callback.
     * @param event The key event.
     */
    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        Log.w(TAG,"onUnhandledKeyEvent ${event?.keyCode} ${event?.action} ${event?.source}" )
        // Returning without calling super marks the event as handled here, so the default path
        // never sees a gamepad back press while the manifest flag is on.
        if (JoyPadWebViewClientHelper.shouldOverrideKeyEvent(
                view?.context,
                event
            )
        ) {
            return
        }
        // Every other unhandled key, including non-gamepad back presses, keeps the default
        // WebViewClient behaviour.
        super.onUnhandledKeyEvent(view, event)
    }

    companion object {
        private const val TAG = "JoyPadWebViewClient"
    }
}
