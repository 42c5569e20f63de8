package com.landaren.caldelio.core.common

import android.content.Context
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.log.log
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.native_.CaldelioConfig
import java.util.UUID

object Params {
    private var mContext: Context? = null
    internal var mParams: Caldelio.ConfigParams? = null

    /**
     * Must run before any App value is first read: each is lazy and caches the result, so a read
     * before init keeps the fallback for the life of the process.
     */
    fun init(context: Context, params: Caldelio.ConfigParams) {
        mContext = context
        mParams = params
    }

    object App {
        val appVersionName by lazy {
            val params = mParams
            // An empty configured version counts as unset and falls back to the device's version
            // name.
            if (params != null && params.appVersion.isNotEmpty()) params.appVersion else Device.App.appVersionName
        }

        /*
        * 每次进程启动的唯一id
        * */
        val lifecycleId by lazy { UUID.randomUUID().toString() }

        val appId by lazy {
            val params = mParams
            if (params != null && params.appId.isNotEmpty()) params.appId else loadKeeperParam(
                "symbol_upload_plugin_appId"
            )
        }

        val appSecret by lazy {
            val params = mParams
            if (params != null && params.appSecret.isNotEmpty()) params.appSecret else ""
        }

        val buildId by lazy {
            val params = mParams
            if (params != null && params.buildId.isNotEmpty()) params.buildId else loadKeeperParam(
                "symbol_upload_plugin_buildId"
            )
        }

        /**
         * Defaults to "release" when no params or compile type were given.
         */
        val compileType by lazy { mParams?.compileType?.value ?: "release" }
        val symbolId by lazy {
            val params = mParams
            if (params != null && params.symbolId.isNotEmpty()) params.symbolId else loadKeeperParam(
                "symbol_upload_plugin_symbol_id"
            )
        }

        fun globalUseDeviceName(): Boolean {
            return mParams?.useDeviceName ?: false
        }

        fun isShenheReportSizeLimit(): Boolean {
            return mParams?.isShenheReportSizeLimit ?: false
        }

        fun isAreaSensitive(): Boolean {
            return mParams?.areaSensitive ?: false
        }

        fun isAccEnabled(): Boolean {
            return mParams?.accEnabled ?: false
        }

        /**
         * Reads a string resource by name from the host app's package. Returns an empty string
         * when init has not run, the resource is absent, or lookup throws; failures are logged,
         * not rethrown.
         */
        fun loadKeeperParam(key: String): String {
            try {
                return mContext?.let {
                    val id =
                        it.resources.getIdentifier(key, "string", it.packageName)
                    it.resources.getString(id)
                } ?: ""
            } catch (e: Exception) {
                log.e("Params", "loadKeeperParam failed, key: $key", e)
                return ""
            }
        }
    }

    /**
     * Builds a new config on every call, so account and user fields come from Caldelio at call
     * time while App fields stay at their first cached values.
     */
    fun getCaldelioConfig(): CaldelioConfig {
        return CaldelioConfig()
            .setAreaSensitive(App.isAreaSensitive())
            .setUseDeviceName(App.globalUseDeviceName())
            .setArea(Caldelio.internalArea.value)
            .setRegion(Caldelio.region)
            .setChannel(Caldelio.channel)
            .setAId(Caldelio.accountId)
            .setUserDeviceId(Caldelio.userDeviceId)
            .setUserId(Caldelio.userId)
            .setPlatform("Android")
            .setBrand(Device.deviceBrand)
            .setCpuArchitecture(Device.cpuArch)
            .setDeviceId(Device.deviceId)
            .setDeviceModel(Device.deviceModel)
            .setDeviceName(Device.deviceName)
            .setIsRoot(Device.isRoot)
            .setPackageName(Device.App.packageName)
            .setRom(Device.romName)
            .setSystemVersion("Android ${Device.osVersion},level ${Device.apiLevel}")
            .setAppId(App.appId)
            .setLifecycleId(App.lifecycleId)
            .setAppVersion(App.appVersionName)
            .setSymbolId(App.symbolId)
            .setCompileType(App.compileType)
    }
}
