package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.sdk.devicefp.IFingerprintChangedListener

/**
 * A new device fingerprint goes into every later h5log event.
 */
internal class FingerprintChangeListener : IFingerprintChangedListener {
    override fun onDeviceFingerprintChange(deviceFp: String) {
        PorteH5logUtils.setDeviceFp(deviceFp)
    }
}
