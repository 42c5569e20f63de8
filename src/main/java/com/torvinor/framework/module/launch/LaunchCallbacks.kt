package com.torvinor.framework.module.launch

import android.content.Context
import android.os.Vibrator
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback
import com.landaren.platform.utilities.permissions.IRequestPermissionV2ResultCallback

/**
 * Outcome of the oversea notification permission request that open_notification_setting starts;
 * the game gets no answer for it, so the outcome is only logged.
 */
class NotificationPermissionCallback : IRequestPermissionResultCallback {
    override fun onSuccess() {
        ComboLog.i("notification permission granted")
    }

    override fun onFailure() {
        ComboLog.i("notification permission not granted")
    }
}

/**
 * Outcome of the notification permission request that open_notification_setting(_v2) starts in
 * the cn package; logged only, as the game gets no answer.
 */
class OpenNotificationSettingCallback : IRequestPermissionV2ResultCallback {
    override fun onFailure() {
        ComboLog.w("notification permission request failed")
    }

    override fun onPermissionGranted() {
        ComboLog.i("notification permission granted")
    }

    override fun onPermissionDenied() {
        ComboLog.i("notification permission denied")
    }

    override fun onPermissionRejectRequest() {
        ComboLog.i("notification permission denied for good")
    }
}

/**
 * A vibration must not go on while the game is in the background: going to the background cancels
 * it.
 */
class VibrationLifecycleCallback : LifecycleObservable.ApplicationLifecycleCallback {
    override fun onForeground() {
    }

    override fun onBackground() {
        try {
            val vibrator = ComboApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            vibrator?.cancel()
        } catch (e: Exception) {
            ComboLog.w("cancel vibration failed", e)
        }
    }
}
