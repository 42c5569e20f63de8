/*
 * Reads device identifiers and state from Android system services and settings: phone identity,
 * display size, screen class, carrier, brightness, volume, battery level and one gyroscope
 * reading. Each method is independent and takes only a Context. Several wrap the platform call in
 * try/catch, log the message and return null rather than throw, so callers must treat null as
 * unavailable. The gyroscope method blocks the calling thread for up to five seconds. It registers
 * a listener and waits on a lock condition that it shares with that listener.
 */
package com.landaren.aerial.core.param.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.AUDIO_SERVICE
import android.content.Context.BATTERY_SERVICE
import android.content.Context.SENSOR_SERVICE
import android.content.Context.TELEPHONY_SERVICE
import android.content.Context.WINDOW_SERVICE
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.landaren.aerial.core.utils.LogUtil
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

internal object DeviceUtil {

    @SuppressLint("HardwareIds")
    fun getImei(context: Context): String? {
        // Only API levels 26 through 28 get past this check; on any other level null is returned
        // before permissions are even looked at.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            LogUtil.e("getImei failed for version check: ${Build.VERSION.SDK_INT}")
            return null
        }
        val permissions = listOf(
            Manifest.permission.READ_PHONE_STATE
        )
        if (!CommonUtil.allPermissionsGranted(context, permissions)) {
            LogUtil.e("getImei failed for permission check failed")
            return null
        }
        // Security and other exceptions from the telephony call are logged separately; either way
        // the caller just sees null, as it does when the service is not a TelephonyManager.
        return try {
            (context.getSystemService(TELEPHONY_SERVICE) as? TelephonyManager)?.imei
        } catch (e: SecurityException) {
            LogUtil.e("getImei failed for SecurityException: ${e.message}")
            null
        } catch (e: Exception) {
            LogUtil.e("getImei failed for exception: ${e.message}")
            null
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        return try {
            // Failures are logged and mapped to null; the value itself comes straight from the
            // secure settings table with no formatting.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            LogUtil.e("getAndroidId failed for exception: ${e.message}")
            null
        }
    }

    fun getResolution(context: Context): String? {
        return try {
            val outMetrics = DisplayMetrics()
            val wm = context.getSystemService(WINDOW_SERVICE) as? WindowManager
            val display: Display = wm?.defaultDisplay ?: return null
            // getRealMetrics gives the full physical size including system bars, so a phone might
            // report "1080*2340"; a missing window service returns null from inside the try.
            display.getRealMetrics(outMetrics)
            val width = outMetrics.widthPixels
            val height = outMetrics.heightPixels
            "${width}*${height}"
        } catch (e: Exception) {
            LogUtil.e("Error get resolution: ${e.message}")
            null
        }
    }

    fun isTablet(context: Context): Boolean {
        val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Keeps only the size bits of screenLayout; values 3 and 4 (large and xlarge) count as
        // tablet, small and normal do not.
        return layout >= 3
    }

    fun getOperatorType(context: Context): String? {
        // The SIM operator code is matched exactly against three fixed groups, each mapped to a
        // carrier label; an unknown code, an empty SIM or a missing service all give null.
        val manager = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager?
        return when (manager?.simOperator) {
            "46000", "46002", "46004", "46007" -> "中国移动"
            "46001", "46006", "46009" -> "中国联通"
            "46003", "46005", "46011" -> "中国电信"
            else -> null
        }
    }

    fun getScreenBrightness(context: Context): Int? {
        return try {
            // Settings.System.getInt throws when the brightness entry is absent, which is caught
            // here and turned into null; the raw stored value is returned unscaled.
            Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
        } catch (e: Exception) {
            LogUtil.e("getScreenBrightness failed for exception: ${e.message}")
            null
        }
    }

    fun getAudioVolume(context: Context): Int? {
        // Reads the system stream's current volume index, not a percentage, so its range depends
        // on the device's maximum for that stream.
        return try {
            (context.getSystemService(AUDIO_SERVICE) as? AudioManager)
                ?.getStreamVolume(AudioManager.STREAM_SYSTEM)
        } catch (e: Exception) {
            LogUtil.e("getAudioVolume failed for exception: ${e.message}")
            null
        }
    }

    fun getBatteryPct(context: Context): String? {
        return (context.getSystemService(BATTERY_SERVICE) as? BatteryManager)?.let {
            // The capacity percentage is divided by 100 to give a fraction string: 85 becomes 85f
            // / 100.0 = "0.85".
            val intProperty = it.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            (intProperty.toFloat() / 100.0).toString()
        }
    }

    fun syncGetGyroscopeData(context: Context): String? {
        // Shared with the listener as the output slot; it stays null unless the listener fills it
        // before the wait ends.
        val outGyroscopeJsonData = Ref.ObjectRef<String>()
        try {
            val sensorManager = context.getSystemService(SENSOR_SERVICE) as? SensorManager
            val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
            // Without a sensor manager or a gyroscope there is nothing to register, so null is
            // returned straight away.
            if (sensorManager == null || sensor == null) return null
            // The listener receives both the lock and its condition, so it can signal this thread
            // while holding the same lock, as Condition.await requires.
            val lock = ReentrantLock()
            val countDown = lock.newCondition()
            val listener = SyncGetGyroscopeDataListener(
                outGyroscopeJsonData,
                lock,
                countDown,
            )
            val result: Boolean = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            if (result) {
                // Wait up to 5 seconds for the listener to deliver a reading
                lock.withLock { countDown.await(5, TimeUnit.SECONDS) }
            }
            // Unregistering runs whether or not registration succeeded or a reading arrived,
            // stopping further sensor callbacks to the listener.
            sensorManager.unregisterListener(listener, sensor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Exceptions are printed and skipped, so a failure or a timeout both end here with null
        // unless the slot was already filled.
        return outGyroscopeJsonData.element
    }
}
