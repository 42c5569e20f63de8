package com.landaren.combo.devicefingerprint

import android.util.Log
import com.landaren.platform.sdk.devicefp.IDeviceUniqueIdentifier
import com.landaren.platform.sdk.devicefp.cn.DeviceUniqueIdentifierCN
import com.landaren.platform.sdk.devicefp.os.DeviceUniqueIdentifierOS

object DeviceFPHolder {
    /**
     * Returns null when the CN identifier class is not on the classpath, so callers must handle
     * either variant being absent.
     */
    fun deviceFPCN(): IDeviceUniqueIdentifier? {
        return try {
            DeviceUniqueIdentifierCN as IDeviceUniqueIdentifier
        } catch (e: NoClassDefFoundError) {
            Log.i("DeviceFP", e.message ?: "")
            null
        }
    }

    /**
     * Same as the CN variant: null when the OS identifier class cannot be loaded.
     */
    fun deviceFPOS(): IDeviceUniqueIdentifier? {
        return try {
            DeviceUniqueIdentifierOS as IDeviceUniqueIdentifier
        } catch (e: NoClassDefFoundError) {
            Log.i("DeviceFP", e.message ?: "")
            null
        }
    }


}
