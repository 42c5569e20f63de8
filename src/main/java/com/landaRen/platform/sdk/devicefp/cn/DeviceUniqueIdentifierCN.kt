package com.landaren.platform.sdk.devicefp.cn

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.landaren.platform.oaidkit.OAIDInitEvent
import com.landaren.platform.oaidkit.OAIDInitializer
import com.landaren.platform.oaidkit.interf.IOAIDInitListener
import com.landaren.platform.sdk.devicefp.AbstractDeviceUniqueIdentifier
import com.landaren.platform.sdk.devicefp.Config
import com.landaren.platform.sdk.devicefp.DeviceFingerprintSharedPreferences
import com.landaren.platform.sdk.devicefp.EventReport
import com.landaren.platform.sdk.devicefp.IHostProvider
import com.landaren.platform.sdk.devicefp.NetEngine
import com.landaren.platform.sdk.devicefp.SDKConstant

import java.util.concurrent.atomic.AtomicBoolean

object DeviceUniqueIdentifierCN: AbstractDeviceUniqueIdentifier<CnRequiredParams>() {

    override val requiredParams: CnRequiredParams
        get() = CnRequiredParams

    override val hostProvider: IHostProvider
        get() = CnNetHost

    override val uniqueIdentifierType: String
        get() = SDKConstant.CN

    /**
     * Fingerprint generation starts once, either when OAID finishes or after a fallback delay,
     * whichever comes first.
     */
    override fun generateWithConfig(config: Config) {

        setConfig(config)
        /*
         * 云客户端直接使用配置中的 deviceId，不需要再去生成
         */
        if (isCloudClient(config.platform)) {
            // If a cloud client has no deviceId, the method returns without reporting a
            // fingerprint.
            onFingerprintChanged(getConfig()?.deviceId ?: return)
            return
        }

        // A fresh flag is made on every call so a new config can trigger generation again.
        startFpTask = AtomicBoolean(false)
        hostProvider.setEnv(config.env)
        NetEngine.setEnv(config.env)

        oaidListener = IOAIDInitListener { event, result, errorMsg ->
            EventReport.logger?.log("OAIDKIT_${event.toString()}",result,"$errorMsg")
            if (event == OAIDInitEvent.OAID_INIT_FINISH) {
                // compareAndSet makes sure only the first of the OAID result and the delayed
                // fallback runs generation.
                if (startFpTask.compareAndSet(false, true)) {
                    generateFingerprint(config)
                }
            }
        }

        if (config.initOAID) {
            this.context?.let {
                OAIDInitializer.initOAID(
                    context = it,
                    listener = oaidListener,
                    expireTime = 4000
                )
            }
            // Fallback after 200 ms, so generation does not wait for the 4000 ms OAID timeout.
            Handler(Looper.getMainLooper()).postDelayed( {
                if (startFpTask.compareAndSet(false, true)) {
                    generateFingerprint(config)
                }
            }, 200)
        } else {
            generateFingerprint(config)
        }
    }

    override fun obtain(): String {
        // For cloud clients with no context this returns an empty string.
        return if (isCloudClient(getConfig()?.platform)) {
            context ?: return ""
            getConfig()?.deviceId ?: super.obtain()
        } else {
            super.obtain()
        }

    }

    private var oaidListener: IOAIDInitListener? = null

    fun clearSharePreference(context: Context){
        OAIDInitializer.clear()
        DeviceFingerprintSharedPreferences.clear(context)
    }

    /**
     * Platform codes "27" and "28" mark cloud clients.
     */
    private fun isCloudClient(clientType:String?):Boolean{
        return clientType == "27" || clientType == "28"
    }

    internal var startFpTask = AtomicBoolean(false)

}
