package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import com.landaRen.sdk.platform.module.realname.modify.SafetyVerifyLayout.ExpiredVerifyCallback

/**
 * ExpiredVerifyCallback is an inner class of SafetyVerifyLayout, so the callback
 * is created in the scope of the given layout.
 */
internal fun ConfigViewsVerifyCallback(layout: SafetyVerifyLayout): ExpiredVerifyCallback =
    with(layout) {
        // Runs once the layout's verification succeeds: reports RESULT_OK to the calling activity
        // and closes it.
        object : ExpiredVerifyCallback() {

            override fun onSuccess() {
                (layout.context as Activity).setResult(Activity.RESULT_OK)
                (layout.context as Activity).finish()
            }

            override fun onFailed() {
                // Nothing to do on failure
            }
        }
    }
