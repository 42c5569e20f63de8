package com.torvinor.module.pay.platform.api

/**
 * Decides whether payment goes through the pay platform.
 */
interface IABTestManager {
    fun startABTestRequest()
    fun refreshInitStatus()
    fun didUsePayPlatform(): Boolean
}
