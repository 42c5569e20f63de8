package com.landaRen.support.web

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.InputDevice
import android.view.KeyEvent

import androidx.annotation.RequiresApi

object JoyPadWebViewClientHelper {

    /**
     * Cached after the first successful lookup and shared across all callers; the manifest value
     * is read once per process.
     */
    private var mMetaData: Bundle? = null

    fun shouldOverrideKeyEvent(context: Context?, event: KeyEvent?): Boolean {
        // Needs all three: gamepad source bits, key code 97 and API 33 or later; the SDK check
        // must come before the call because that method requires TIRAMISU.
        return event != null && (event.source and InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD && (event.keyCode == 97 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && checkEnableOnBackInvokedCallback(
            context
        ))
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun checkEnableOnBackInvokedCallback(context: Context?): Boolean {
        var ret = false
        try {
            if (mMetaData == null) {
                // With no cached data and no context there is nothing to look up, so the answer is
                // false and nothing is cached.
                if (context == null) {
                    return false
                }
                mMetaData = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
            }
            // A missing bundle or missing key both yield false.
            ret = mMetaData?.getBoolean("enableOnBackInvokedCallback") ?: false
        } catch (t: Throwable) {
            Log.w("JoyPadWebViewClient", "checkEnableOnBackInvokedCallback: false")
            t.printStackTrace()
        }
        Log.i("JoyPadWebViewClient", "checkEnableOnBackInvokedCallback: $ret")
        return ret
    }
}
