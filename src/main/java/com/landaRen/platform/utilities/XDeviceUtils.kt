package com.landaren.platform.utilities

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.util.Locale

object XDeviceUtils {
    private val TAG = "XDeviceUtils"
    /**
     * Shared failure value for the Int and Long getters. isRooted also uses it as its "not yet
     * cached" state.
     */
    private const val EXCEPTION_CODE = -99

    fun getScreenResolutionX(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenResolutionY(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    // 返回 WiFi / 2G / 3G / 4G / 5G / other
    fun getNetworkType(context: Context): String {
        try {
            val manager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            if (manager != null) {
                val networkInfo = manager.activeNetworkInfo
                val networkList = manager.allNetworks
                if (networkInfo != null && networkInfo.isConnected) {
                    // Returns at the first network that has a Wi-Fi transport or a known cellular
                    // subtype, so the order of allNetworks decides the answer when several
                    // networks are up.
                    for (network in networkList) {
                        val networkCapabilities =
                            manager.getNetworkCapabilities(network) ?: continue
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return "WiFi"
                        } else if (networkCapabilities.hasTransport(
                                        NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            // The when is keyed on the active network's subtype rather than on the
                            // network being iterated, so every cellular entry in allNetworks maps
                            // to the same bucket. A subtype matching none of the branches falls
                            // through and the loop moves on to the next network.
                            when (networkInfo?.subtype) {
                                TelephonyManager.NETWORK_TYPE_GPRS,
                                TelephonyManager.NETWORK_TYPE_EDGE,
                                TelephonyManager.NETWORK_TYPE_CDMA,
                                7,
                                11,
                                16,
                                -> {
                                    return "2G"
                                }
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA,
                                TelephonyManager.NETWORK_TYPE_EVDO_B,
                                TelephonyManager.NETWORK_TYPE_HSPA,
                                TelephonyManager.NETWORK_TYPE_EHRPD,
                                TelephonyManager.NETWORK_TYPE_HSPAP,
                                17,
                                -> {
                                    return "3G"
                                }
                                TelephonyManager.NETWORK_TYPE_LTE,
                                18,
                                19,
                                -> {
                                    return "4G"
                                }
                                TelephonyManager.NETWORK_TYPE_NR -> {
                                    return "5G"
                                }
                            }
                        }
                    }
                    // Reached when the active network is connected but no network reported Wi-Fi
                    // or a listed cellular subtype. Not connected, a null manager and any
                    // exception all end at the final "other" instead.
                    return "other"
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return "other"
    }

    // 1: true, 0: false, EXCEPTION_CODE: error
    fun isProxy(): Int {
        try {
            val hostProxy = System.getProperty("http.proxyHost")
            val httpsProxy = System.getProperty("https.proxyHost")
            // Reports 1 when either the HTTP or the HTTPS proxy host property is set in this JVM.
            return if (hostProxy == null && httpsProxy == null) {
                0
            } else {
                1
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE
    }

    // 1: true, 0: false, EXCEPTION_CODE: error
    fun isEmulator(context: Context): Int {
        try {
            return if (Build.FINGERPRINT.startsWith("generic") ||
                    Build.FINGERPRINT.lowercase(Locale.getDefault()).contains("vbox") ||
                    Build.FINGERPRINT.lowercase(Locale.getDefault()).contains("test-keys") ||
                    Build.MODEL.contains("google_sdk") ||
                    Build.MODEL.contains("Emulator") ||
                    Build.MODEL.contains("Android SDK built for x86") ||
                    Build.MANUFACTURER.contains("Genymotion") ||
                    Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
                    "google_sdk" == Build.PRODUCT) {
                1
            } else {
                // Reached only when none of the Build-field checks match. The reflective read of
                // ro.kernel.qemu can throw, and then EXCEPTION_CODE is returned instead of 0.
                val cl = context.classLoader
                val systemProperties = cl.loadClass("android.os.SystemProperties")
                val get = systemProperties.getMethod("get", String::class.java)
                val ret = get.invoke(systemProperties, "ro.kernel.qemu")
                if (TextUtils.equals(ret?.toString(), "1")) 1 else 0
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE
    }

    fun getCpuModel(type: String = "hardware"): String {
        val cpuModelPrototype: String? =
            try {
                // The reader is not closed on any path.
                val reader =
                    BufferedReader(FileReader("/proc/cpuinfo"))

                var cpuModel: String? = null

                while (true) {
                    val line = reader.readLine() ?: break
                    // The line is lowercased before matching, so type must be given in lowercase
                    // to match, and the returned model is lowercase too. The split at most in two
                    // keeps any later ": " inside the value. For "Hardware\t: Qualcomm
                    // Technologies" this gives ["hardware\t", "qualcomm technologies"].
                    val sp = line.lowercase(Locale.ROOT).split(Regex(":\\s+"), 2).toTypedArray()
                    // A line with no ": " separator splits into one element, so sp[1] would throw
                    // if sp[0] matched. The outer catch then turns the whole /proc/cpuinfo result
                    // into null, and the other two sources are still returned.
                    if (sp[0].startsWith(type)) {
                        cpuModel = sp[1]
                        break
                    }
                }

                cpuModel
            } catch (t: Throwable) {
                Log.w(TAG, t.stackTraceToString())
                null
            }
        val cpuModelByAPI = getCpuModelFromSystemProperties()
        val cpuModelByBuild = Build.HARDWARE

        // 打包成一个string串
        return (cpuModelPrototype?.replace("|", "") ?: "") + "|" +
                cpuModelByAPI.replace("|", "") + "|" +
                (cpuModelByBuild?.replace("|", "") ?: "")
    }

    @SuppressLint("PrivateApi")
    private fun getCpuModelFromSystemProperties(): String {
        var cpuModel = ""
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getDeclaredMethod(
                "get",
                String::class.java,
                String::class.java
            )
            // The default "" means an unset property gives an empty field, not null.
            cpuModel = method.invoke(clazz, "ro.soc.model", "") as String
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return cpuModel
    }

    fun getCpuCores(): Int {
        return try {
            return Runtime.getRuntime().availableProcessors()
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            1
        }
    }

    fun getBoot2NowTime(): Long {
        // Whole seconds since boot, including time spent in deep sleep; the remainder is
        // truncated.
        return SystemClock.elapsedRealtime() / 1000
    }

    fun getBrightness(context: Context): Int {
        return try {
            Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
        } catch (t: Throwable) {
            // Also covers SettingNotFoundException when the brightness setting is absent, since no
            // default is passed.
            XDeviceUtils.EXCEPTION_CODE
        }
    }

    fun getAndroidID(context: Context, allowInvalid: Boolean = false): String {
        try {
            val androidID =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Null and empty both fall through to the fallback. allowInvalid picks "" over
            // "unknown" so callers can tell the fallback apart.
            if (!androidID.isNullOrEmpty()) {
                return androidID
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return if (allowInvalid) "" else "unknown"
    }

    // B
    fun getTotalRomSpace(): Long {
        return try {
            // Bytes on the data partition. EXCEPTION_CODE (-99) signals failure, which a caller
            // can tell apart because a real size is never negative.
            Environment.getDataDirectory().totalSpace
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            EXCEPTION_CODE.toLong()
        }
    }

    // B
    fun getRomSpaceRemaining(): Long {
        return try {
            Environment.getDataDirectory().freeSpace
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            EXCEPTION_CODE.toLong()
        }
    }

    // B
    fun getTotalRamSpace(context: Context): Long {
        try {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val memoryInfo = ActivityManager.MemoryInfo()
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo)
                // totalMem is in bytes. A null ActivityManager falls through to EXCEPTION_CODE.
                return memoryInfo.totalMem
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE.toLong()
    }

    // B
    fun getRamSpaceRemaining(context: Context): Long {
        try {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val memoryInfo = ActivityManager.MemoryInfo()
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo)
                // availMem is in bytes of memory currently available to the system, not just to
                // this process.
                return memoryInfo.availMem
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE.toLong()
    }

    fun getJavaHeapMemRemaining(): Long {
        return try {
            // maxMem: 获取应用分配的堆内存最大值
            val maxMem = Runtime.getRuntime().maxMemory()
            // allocateMem: 使用 Debug 获取当前进程的内存使用信息
            // 获取当前分配的内存，即已分配的内存
            val memoryInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(memoryInfo)
            // getMemoryStat returns a string in KB. toLongOrNull guards against a null or
            // non-numeric value.
            val allocateMem = memoryInfo.getMemoryStat("summary.java-heap").toLongOrNull() ?: 0L

            // allocateMem 单位为 KB，乘以 1024 转换为 B
            maxMem - (allocateMem * 1024)
        } catch (t: Throwable) {
            EXCEPTION_CODE.toLong()
        }
    }

    fun getVolumePercent(context: Context): String {
        try {
            val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            if (manager != null) {
                // Returns the raw STREAM_SYSTEM volume index, not a percentage of the stream's
                // maximum.
                return manager.getStreamVolume(AudioManager.STREAM_SYSTEM).toString()
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return "unknown"
    }

    fun getFontScalePercent(context: Context): Float {
        return context.resources.configuration.fontScale
    }

    fun getOperatorType(context: Context): String {
        var cellularOperatorType = "unknown"
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val operatorCode = telephonyManager?.simOperator
            // Covers both a null manager and an empty SIM operator code. Codes not listed below
            // stay "unknown".
            if (TextUtils.isEmpty(operatorCode)) {
                return "unknown"
            }
            cellularOperatorType = when (operatorCode) {
                "46001", "46006", "46009" -> "中国联通"
                "46000", "46002", "46004", "46007" -> "中国移动"
                "46003", "46005", "46011" -> "中国电信"
                else -> cellularOperatorType
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }

        return cellularOperatorType
    }

    private var cachedIsRooted: Int = EXCEPTION_CODE

    // 1: true, 0: false, -99: exception
    fun isRooted(context: Context): Int {
        // EXCEPTION_CODE doubles as the "not yet computed" marker. Only a result of 1 or 0 is
        // cached, so after an exception the next call runs every check again.
        if (cachedIsRooted != EXCEPTION_CODE) {
            return cachedIsRooted
        }
        try {
            // When this returns true, the test-keys and su-binary checks are skipped and only the
            // Superuser.apk check can report 1. A missing or "unknown" Android ID also makes it
            // true.
            val checkByCommand = isEmulatorByGoogle(context)
            val buildTags = Build.TAGS
            // Precedence: test-keys first, then Superuser.apk, then the su binaries. Only when all
            // three fail is 0 cached.
            return if (!checkByCommand && buildTags != null && buildTags.contains("test-keys")) {
                cachedIsRooted = 1
                cachedIsRooted
            } else {
                if (File("/system/app/Superuser.apk").exists()) {
                    cachedIsRooted = 1
                    cachedIsRooted
                } else {
                    val file1 = File("/system/xbin/su")
                    val file2 = File("/system/bin/su")

                    if (!checkByCommand && (file1.exists() || file2.exists())) {
                        cachedIsRooted = 1
                        cachedIsRooted
                    } else {
                        cachedIsRooted = 0
                        cachedIsRooted
                    }
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return cachedIsRooted
    }

    private fun isEmulatorByGoogle(context: Context): Boolean {
        val androidId = getAndroidID(context, false)
        // Compares against the "unknown" fallback of getAndroidID, so this must stay in step with
        // that default string.
        return "sdk" == Build.PRODUCT || "google_sdk" == Build.PRODUCT || androidId.isEmpty() || androidId == "unknown"
    }

    // ADB 设置中的 调试(开发者选项-调试) -> usb 调试设置
    // 1: true, 0: false, -99: exception
    fun hasOpenDebugMode(context: Context): Int {
        try {
            val adbStatus = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.ADB_ENABLED,
                0
            )
            // Any positive value counts as enabled. A missing setting reads as 0.
            return if (adbStatus > 0) 1 else 0
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE
    }

    // 1: true, 0: false
    fun isTabletDevice(context: Context): Int {
        val size =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        // SCREENLAYOUT_SIZE_LARGE and XLARGE both count as tablet, and the size mask leaves only
        // the size bits to compare.
        return if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) 1 else 0
    }

    fun getSimCardState(context: Context): Int {
        try {
            val telMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // -1 means the telephony service was unavailable, which is distinct from
            // EXCEPTION_CODE for a thrown exception.
            return telMgr?.simState ?: -1
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE
    }

    fun getUiModeType(context: Context): String {
        try {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            val modeInt = uiModeManager?.currentModeType
            // A null mode (no service) or an unlisted mode type matches no branch and ends at
            // "unknown".
            when (modeInt) {
                Configuration.UI_MODE_TYPE_UNDEFINED -> return "UI_MODE_TYPE_UNDEFINED"
                Configuration.UI_MODE_TYPE_NORMAL -> return "UI_MODE_TYPE_NORMAL"
                Configuration.UI_MODE_TYPE_DESK -> return "UI_MODE_TYPE_DESK"
                Configuration.UI_MODE_TYPE_CAR -> return "UI_MODE_TYPE_CAR"
                Configuration.UI_MODE_TYPE_TELEVISION -> return "UI_MODE_TYPE_TELEVISION"
                Configuration.UI_MODE_TYPE_APPLIANCE -> return "UI_MODE_TYPE_APPLIANCE"
                Configuration.UI_MODE_TYPE_WATCH -> return "UI_MODE_TYPE_WATCH"
                Configuration.UI_MODE_TYPE_VR_HEADSET -> return "UI_MODE_TYPE_VR_HEADSET"
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }

        return "unknown"
    }

    // M
    fun getSDCardTotalSize(): Long {
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) { // 判断SD卡是否存在
                val sdcardDir = Environment.getExternalStorageDirectory()
                val sf = StatFs(sdcardDir.path)
                // Divided by 1024*1024, so this returns MB while the other space getters return
                // bytes. When storage is not mounted, EXCEPTION_CODE is returned.
                return (sf.blockSizeLong * sf.blockCountLong) / (1024 * 1024) //计算 总空间
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE.toLong()
    }

    // M
    fun getSDCardAvailableSize(): Long {
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val sdcardDir = Environment.getExternalStorageDirectory()
                val sf = StatFs(sdcardDir.path)
                // Uses available blocks, which excludes blocks reserved for the system, in MB.
                return (sf.blockSizeLong * sf.availableBlocksLong) / (1024 * 1024) //获取可用空间
            }
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE.toLong()
    }

    // 1: true, 0: false
    fun hasPhysicalButtons(context: Context): Int {
        return try {
            val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            // Both keys must be present to report 1.
            if (hasMenuKey && hasBackKey) 1 else 0
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            EXCEPTION_CODE
        }
    }

    // 1: true, 0: false
    fun isMockLocationEnabled(context: Context): Int {
        return try {
            val isMockLocationOn: String =
                Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.ALLOW_MOCK_LOCATION,
                    0
                ).toString()

            if (isMockLocationOn == "0") 0 else 1
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            EXCEPTION_CODE
        }
    }

    fun getPhoneRingMode(context: Context): Int {
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // -1 means no audio service; EXCEPTION_CODE means an exception was thrown.
            return audioManager?.ringerMode ?: -1
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE
    }

    // 1: true, 0: false
    fun isAirplaneModeOn(context: Context): Int {
        return try {
            val airplaneModeOn = Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON,
                0
            )

            // Any non-zero setting is reported as on.
            if (airplaneModeOn != 0) 1 else 0
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            EXCEPTION_CODE
        }
    }

    // 剩余电量百分比
    fun getBatteryStatus(context: Context): Int {
        try {
            val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            // The battery percentage, 0..100. -1 means no battery service.
            return bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE
    }

    // 0:其他/异常，1:未充电，2:usb充电，3:ac充电，4:无线充电
    fun getBatteryChargingStatus(context: Context): Int {
        var isCharging = false
        var isUsbCharging = false
        var isAcCharging = false
        var isWirelessCharge = false

        try {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // A null receiver makes this a one-shot read of the sticky ACTION_BATTERY_CHANGED
            // intent. Nothing is registered, so nothing needs unregistering.
            val batteryStatus: Intent? = context.registerReceiver(null, ifilter)

            val status: Int? = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            isCharging =
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

            val chargePlug: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
            isUsbCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
            isAcCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_AC
            isWirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            return 0
        }

        // Branch order matters. Not charging is reported as 1 whatever the plug value. Charging or
        // full with an unrecognised plug type, or with no sticky battery intent at all (status
        // null), falls to 0, as does an exception.
        return when {
            !isCharging -> 1
            isUsbCharging -> 2
            isAcCharging -> 3
            isWirelessCharge -> 4
            else -> 0
        }
    }

    fun getAppInstallTimeDiff(context: Context): Long {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // Returns the absolute install time in milliseconds since the epoch, not a difference.
            return packageInfo.firstInstallTime
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE.toLong()
    }

    fun getAppUpdateTimeDiff(context: Context): Long {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // Returns the absolute last-update time in milliseconds since the epoch.
            return packageInfo.lastUpdateTime
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
        }
        return EXCEPTION_CODE.toLong()
    }

    fun getSystemProperty(name: String): String? {
        var line: String? = null
        var input: BufferedReader? = null
        try {
            // Runs getprop in a child process and keeps only the first output line. It returns
            // null on any failure or on no output. The name is put into the command string as it
            // stands.
            val process = Runtime.getRuntime().exec("getprop $name")
            input = BufferedReader(InputStreamReader(
                process.inputStream), 1024)
            line = input.readLine()
            // The finally block closes the reader again. Any exception is swallowed, so callers
            // only ever see null.
            input.close()
        } catch (t: Throwable) {
        } finally {
            input?.close()
        }
        return line
    }

    /**
     * 设置自定义设备名称，设置后优先于系统设备名称返回
     */
    private var userSetDeviceName = ""
    fun setDeviceName(name: String) {
        userSetDeviceName = name
    }

    fun getDeviceName(context: Context): String {
        // A name given through setDeviceName takes priority over the system value. Setting ""
        // restores the system lookup.
        if (userSetDeviceName.isNotEmpty()) return userSetDeviceName

        return try {
            // Above API 31 the name is read from Settings.Global.DEVICE_NAME. Otherwise the secure
            // "bluetooth_name" entry is used. An empty or null value becomes "unknown".
            var devName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
            } else {
                Settings.Secure.getString(context.contentResolver, "bluetooth_name")
            }
            if (TextUtils.isEmpty(devName)) {
                devName = "unknown"
            }
            devName
        } catch (t: Throwable) {
            Log.w(TAG, t.stackTraceToString())
            "unknown"
        }
    }

    fun getManufacturerOSVersion(context: Context): String {
        val manufacturer = getDeviceManufacturer().lowercase(Locale.ROOT)
        // The manufacturer is lowercased with Locale.ROOT so the comparison does not depend on the
        // user's locale. Matching manufacturers return "" on failure, and every other manufacturer
        // returns "unknown".
        return if (manufacturer == "huawei") {
            try {
                val packageInfo: PackageInfo =
                    context.packageManager.getPackageInfo("com.huawei.hwid", 0)
                packageInfo.versionName ?: ""
            } catch (t: Throwable) {
                ""
            }
        } else if (manufacturer == "xiaomi") {
            val prop = "ro.miui.ui.version.name"
            val line = getSystemProperty(prop)
            line ?: ""
        } else {
            "unknown"
        }
    }

    fun getDeviceBrand(): String {
        val brand = Build.BRAND
        return if (brand.isNullOrEmpty()) {
            "unknown"
        } else {
            brand
        }
    }

    fun getDeviceManufacturer(): String {
        val manu = Build.MANUFACTURER
        return if (manu.isNullOrEmpty()) {
            "unknown"
        } else {
            manu
        }
    }

    fun getDeviceModel(): String {
        val model = Build.MODEL
        return if (model.isNullOrEmpty()) {
            "unknown"
        } else {
            model
        }
    }

    fun getDeviceVersion(): String {
        val androidVer = Build.VERSION.RELEASE
        return if (androidVer.isNullOrEmpty()) {
            "unknown"
        } else {
            androidVer
        }
    }

    fun getDeviceBootLoaderVersion(): String {
        val bootloader = Build.BOOTLOADER
        return if (bootloader.isNullOrEmpty()) {
            "unknown"
        } else {
            bootloader
        }
    }

    fun getDeviceInternalVersion(): String {
        val displayVersion = Build.DISPLAY
        return if (displayVersion.isNullOrEmpty()) {
            "unknown"
        } else {
            displayVersion
        }
    }

    fun getAPILevel(): Int {
        return Build.VERSION.SDK_INT
    }

    fun getSerial(): String {
        val serial = Build.SERIAL
        return if (serial.isNullOrEmpty()) {
            "unknown"
        } else {
            serial
        }
    }

    fun getBoard(): String {
        val board = Build.BOARD
        return if (board.isNullOrEmpty()) {
            "unknown"
        } else {
            board
        }
    }

    fun getHardware(): String {
        val hardware = Build.HARDWARE
        return if (hardware.isNullOrEmpty()) {
            "unknown"
        } else {
            hardware
        }
    }

    fun getCPUType(): String {
        val abi = Build.CPU_ABI
        return if (abi.isNullOrEmpty()) {
            "unknown"
        } else {
            abi
        }
    }

    fun getDeviceType(): String {
        val device = Build.DEVICE
        return if (device.isNullOrEmpty()) {
            "unknown"
        } else {
            device
        }
    }

    fun getBuildHost(): String {
        val host = Build.HOST
        return if (host.isNullOrEmpty()) {
            "unknown"
        } else {
            host
        }
    }

    fun getProductName(): String {
        val productName = Build.PRODUCT
        return if (productName.isNullOrEmpty()) {
            "unknown"
        } else {
            productName
        }
    }

    fun getVersionCodeName(): String {
        val version = Build.VERSION.CODENAME
        return if (version.isNullOrEmpty()) {
            "unknown"
        } else {
            version
        }
    }

    fun getBuildTags(): String {
        val tags = Build.TAGS
        return if (tags.isNullOrEmpty()) {
            "unknown"
        } else {
            tags
        }
    }

    fun getBuildType(): String {
        val type = Build.TYPE
        return if (type.isNullOrEmpty()) {
            "unknown"
        } else {
            type
        }
    }

    fun getBuildUser(): String {
        val user = Build.USER
        return if (user.isNullOrEmpty()) {
            "unknown"
        } else {
            user
        }
    }

    fun getBuildTime(): String {
        return Build.TIME.toString()
    }
}
