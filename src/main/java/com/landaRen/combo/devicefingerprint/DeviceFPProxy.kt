package com.landaren.combo.devicefingerprint

import com.landaren.combo.config.ConfigCenter
import com.landaren.platform.sdk.devicefp.IDeviceUniqueIdentifier

/**
 * The device fingerprint of the current region: the oversea identifier when the current config is
 * oversea, the CN one otherwise. Null when that identifier is not in the package.
 */
object DeviceFPProxy {

    @JvmStatic
    fun getInstance(): IDeviceUniqueIdentifier? {
        return if (ConfigCenter.currentConfig().isOversea()) {
            DeviceFPHolder.deviceFPOS()
        } else {
            DeviceFPHolder.deviceFPCN()
        }
    }
}
