package com.landaRen.sdk.platform.module.login.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.landaRen.sdk.platform.MDKInternal

/**
 * Receives the auth result broadcast and routes it to the passport or MDK handler.
 */
class MysAuthReceiver(
    private val sourceViewID: String,
    private val sourceType: String,
    private val authInvoke: (String, String) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        // Work is posted to the main looper after 200 ms, so handling runs on the UI thread and
        // not inside onReceive.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // isOpenPassport is read when the delayed task runs, not when the broadcast arrives.
            if (MDKInternal.isOpenPassport()) {
                AuthLoginManager.passportReceiveAuthResult(intent, sourceViewID, sourceType)
            } else {
                AuthLoginManager.mdkReceiveAuthResult(intent, sourceType, authInvoke)
            }
        }, 200)
    }
}
