package com.torvinor.module.passport.platform

/**
 * Told once the passport A/B test has settled: onOpen when this device is in the passport group,
 * onClose when it is not.
 */
interface IPassportABTestResponseListener {
    fun onOpen()

    fun onClose()
}
