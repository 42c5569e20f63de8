package com.taptap.sdk.db.properties

import android.os.Build
import android.util.Log
import com.taptap.sdk.common.services.GidService
import com.taptap.sdk.db.EventContext
import com.taptap.sdk.db.TapDB
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import com.taptap.sdk.kit.internal.utils.OSUtil
import com.taptap.sdk.servicemanager.ServiceManager
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import kotlin.NoWhenBranchMatchedException

class PredefinedProvider(private val options: TapTapSdkOptions) {

    suspend fun provide(
        eventContext: EventContext,
        isAutomatically: Boolean
    ): Map<String, Any?> = HashMap<String, Any?>().apply {
        put("os", "Android") // 操作系统
        put("dv", DeviceUtils.getDeviceBrand()) // 设备类型
        put("md", DeviceUtils.getDeviceModel()) // 机型
        put("install_uuid", TapIdentifierUtil.getInstallUUID()) // install_uuid
        // The index 0 entry is used as width and the index 1 entry as height.
        val deviceSize: IntArray = DeviceUtils.getDeviceSize(options.context)
        put("width", deviceSize[0]) // 屏幕宽
        put("height", deviceSize[1]) // 屏幕高
        put("sv", DeviceUtils.getOS()) // 系统版本
        put("provider", DeviceUtils.getCarrier(options.context)) // 运营商名字
        // A non-empty gameVersion from the options wins. Otherwise the installed package version
        // is reported.
        put("app_version",
            if (options.gameVersion.isNullOrEmpty()) {
                DeviceUtils.getPackageVersion(options.context)
            } else {
                options.gameVersion
            }
        ) // 应用版本号
        put("sdk_version", "4.5.9") // SDK版本号
        put("network_type", NetworkUtil.getConnectedType(options.context)) // 当前active的网络的类型
        put("mobile_type", NetworkUtil.getNetworkType(options.context)) // 运营商网络制式
        put("cpu", DeviceUtils.getCPUAbi()) // CPU类型
        put("rom", DeviceUtils.getRemainingRomSize()) // 剩余存储空间
        put("ram", DeviceUtils.getRemainingRamSize(options.context)) // 剩余访问内存大小
        put("total_rom", DeviceUtils.getDeviceTotalRom(options.context)) // 设备总存储空间
        put("total_ram", DeviceUtils.getDeviceTotalRam(options.context)) // 设备总访问内存大小
        put("hardWare", DeviceUtils.getCPUHardware()) // 硬件
        put("lang_system", Locale.getDefault().language)  // 系统语言
        put("os_type", DeviceUtils.getOSType())  // 系统OS
        put("mos", OSUtil.getCustomOS(Build.BRAND))  // 手机设备的运行的定制系统名称
        put("mosv", OSUtil.getCustomOSVersion(Build.BRAND))  // 得到手机设备定制操作系统的版本名称
        put("device_id5", TapIdentifierUtil.getUniqueDeviceId(options.context)) // 设备唯一ID
        put("channel", options.channel) // 渠道信息
        put("device_id1", DeviceUtils.getIMEI(options.context)) // IMEI
        put("android_id", TapIdentifierUtil.getAndroidID(options.context)) // AndroidID
        put("gid", gidService?.getGid()) // Gid
        put("tdid", gidService?.getTdid()) // tdid

        // Only one advertising identifier is added per region: "oaid" for CN and "device_id2" for
        // GLOBAL. Any other region throws, and no map is produced.
        when (options.region) {
            RegionType.CN -> {
                val oaid = TapDB.getInstance().getOAID()
                Log.i("PredefinedProvider", "oaid: $oaid")
                put("oaid", oaid)
            }
            RegionType.GLOBAL -> {
                val gaid = TapDB.getInstance().getGAID()
                Log.i("PredefinedProvider", "gaid: $gaid")
                put("device_id2", gaid)
            }
            else -> throw NoWhenBranchMatchedException()
        }

        put("open_id", TapIdentifierUtil.getOpenId()) // openid
        put("android_id", TapIdentifierUtil.getAndroidID(options.context)) // AndroidId
        // A fresh random UUID is used on every call, so no two events share a t_log_id.
        put("t_log_id", UUID.randomUUID().toString()) // 分布式 ID，目前使用随机 UUID
        put("session_uuid", eventContext.sessionId) // 启动uuid
        put("timestamp", System.currentTimeMillis()) // 记录日志时的时间戳

        // The shared counter advances once per built event. If it starts at 0, the first event
        // gets 1, the next 2, and so on.
        put("event_index", eventContext.eventIndex.incrementAndGet())

        // The key is left out entirely for manual events rather than being set to false.
        if (isAutomatically) {
            put("is_automatically_log", true)
        }
    }

    /**
     * This is resolved once when the provider is constructed. If no GidService is registered, gid
     * and tdid are put as null.
     */
    private val gidService = ServiceManager.getService(GidService::class.java)
}
