/*
 * The fingerprint SDK's contract: set a logger, init with a context, generate with a config, then
 * read the fingerprint or watch its changes.
 */
package com.landaren.platform.sdk.devicefp

import android.content.Context

interface IDeviceUniqueIdentifier {
    fun setLogger(logger: IDeviceFingerLogger?)

    fun init(context: Context)

    fun generateWithConfig(config: Config)

    fun obtain(): String

    fun registerFingerprintChangeListener(listener: IFingerprintChangedListener)

    fun unregisterFingerprintChangeListener(listener: IFingerprintChangedListener?)
}
