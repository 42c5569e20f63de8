package com.landaren.combo.attribution

import com.landaren.aerial.core.api.AbstractParamProvider
import com.landaren.combo.devicefingerprint.DeviceFPProxy

/**
 * upload deviceFp
 */
internal object AttributionModuleDeviceFpProvider : AbstractParamProvider() {
    /**
     * Returns null when no DeviceFPProxy instance exists.
     */
    override fun getValue(): String? {
        return DeviceFPProxy.getInstance()?.obtain()
    }

    override fun getKey(): String {
        return "device_fp"
    }
}
