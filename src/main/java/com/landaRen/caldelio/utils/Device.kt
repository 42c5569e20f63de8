/*
 * Collects device and app facts from the Application given to init and from Build. Before init,
 * context-based values fall back to "", "Unknown", false or 0 rather than failing. The ban flag is
 * read on every access, so setUseDeviceInfo takes effect at once, while the device id behind it is
 * worked out only once. Properties with a JvmName free the plain getX name for an explicit
 * function that Java callers see.
 */
package com.landaren.caldelio.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import java.io.File
import java.util.UUID

/**
 * The device and app facts put in every report. While device info is banned (Caldelio's
 * FTC switch with BAN_ID_AND_DEVICE), the identifying ones (device id and name) read "".
 */
@SuppressLint("HardwareIds")
object Device {
    private var app: Application? = null

    internal val application: Application? get() = app

    @Volatile
    private var banDeviceInfo = false

    fun init(application: Application) {
        app = application
    }

    /**
     * Passing true bans: deviceId and deviceName read "" until false is passed.
     */
    fun setUseDeviceInfo(ban: Boolean) {
        banDeviceInfo = ban
    }

    /**
     * Lazy, so computed once per process on the first unbanned read; if that read comes before
     * init, "" is kept for good.
     */
    private val realDeviceId: String by lazy {
        val context = app ?: return@lazy ""
        val androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()
        if (!androidId.isNullOrEmpty()) {
            androidId
        } else {
            // The fallback UUID is saved under "apm_device_id" so later launches reuse it; apply()
            // writes in the background.
            val sp = BaseUtils.getSPImpl(context)
            sp.getString("apm_device_id", null) ?: UUID.randomUUID().toString().also {
                sp.edit().putString("apm_device_id", it).apply()
            }
        }
    }

    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() = if (banDeviceInfo) "" else realDeviceId

    fun getDeviceId(): String = deviceId

    val deviceModel: String get() = Build.MODEL ?: ""

    @get:JvmName("deviceBrandValue")
    val deviceBrand: String
        get() = Build.BRAND ?: ""

    fun getDeviceBrand(): String = deviceBrand

    val deviceManufacturer: String get() = Build.MANUFACTURER ?: ""

    @get:JvmName("deviceNameValue")
    val deviceName: String
        get() {
            if (banDeviceInfo) return ""
            val context = app ?: return ""
            // The user-set device name from global settings, or the model when it is missing or
            // the read fails.
            return runCatching {
                Settings.Global.getString(context.contentResolver, "device_name")
            }.getOrNull() ?: Build.MODEL ?: ""
        }

    fun getDeviceName(): String = deviceName

    val osVersion: String get() = Build.VERSION.RELEASE ?: ""

    val apiLevel: Int get() = Build.VERSION.SDK_INT

    const val clientType = "2"

    /**
     * ABIs are listed by preference, so the first is the primary one, e.g. "arm64-v8a".
     */
    val cpuArch: String get() = Build.SUPPORTED_ABIS?.firstOrNull() ?: ""

    @get:JvmName("romNameValue")
    val romName: String
        get() = Build.DISPLAY ?: ""

    fun getRomName(): String = romName

    /**
     * Checked once per process for an su binary at four fixed paths; root gained later goes
     * unseen.
     */
    val isRoot: Boolean by lazy {
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su")
            .any { File(it).exists() }
    }

    /** "WiFi", a cellular name ("Mobile"), or "Unknown" with no network. */
    @get:JvmName("networkTypeValue")
    val networkType: String
        get() {
            val cm = app?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "Unknown"
            val caps = runCatching { cm.getNetworkCapabilities(cm.activeNetwork) }.getOrNull()
                ?: return "Unknown"
            // Order decides when several transports are up: Wi-Fi over cellular over Ethernet; any
            // other transport alone gives "Unknown".
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                else -> "Unknown"
            }
        }

    fun getNetworkType(): String = networkType

    /**
     * Means only that a Wi-Fi, cellular or Ethernet network is active, not that a server is
     * reachable.
     */
    fun isNetworkAvailable(): Boolean = networkType != "Unknown"

    object App {
        val packageName: String get() = app?.packageName ?: ""

        val appVersionName: String
            get() = runCatching {
                // A missing package or a null versionName gives "".
                app?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
            }.getOrNull() ?: ""

        /** A new id on every read: each report gets its own. */
        @get:JvmName("reportIdValue")
        val reportId: String
            get() = UUID.randomUUID().toString()

        fun getReportId(): String = reportId

        /** Free bytes of the app's data partition. */
        fun getFreeDiskSize(): Long = runCatching {
            StatFs(Environment.getDataDirectory().path).availableBytes
        }.getOrDefault(0L)

        /** Free system memory in bytes. */
        fun getFreeMemorySize(): Long {
            // 0 before init; otherwise availMem, filled in place by getMemoryInfo.
            val am = app?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
            val info = ActivityManager.MemoryInfo()
            am.getMemoryInfo(info)
            return info.availMem
        }
    }
}
