package com.landaRen.sdk.inner.impl.proxy

import com.torvinor.framework.utils.ComboLog
import com.landaRen.sdk.inner.api.AccessInfo
import com.landaRen.sdk.inner.api.IConfigInnerInterface
import com.landaRen.sdk.inner.api.IInnerLinkConfigController
import com.landaRen.sdk.inner.impl.LinkInnerOpenABTestConfig
import com.landaRen.sdk.inner.impl.LinkInnerOpenBlockDeviceConfig
import com.landaRen.sdk.inner.impl.LinkInnerOpenMemoryConfig

// Kt_Ext_Object_Begin_1
internal class LinkInnerOpenConfigProxy : IInnerLinkConfigController {
    private val innerInterface = object : IConfigInnerInterface {
        override fun notifyRequestResult(form: String, result: String) {
            // The block-device and memory-limit configs are only requested after the AB test has
            // notified, so they are never fetched in parallel with it.
            if (form == CONFIG_AB_TEST) { // ab通知再请求其他
                requestConfig(CONFIG_BLOCK_DEVICE)
                requestConfig(CONFIG_MEMORY_LIMIT)
            } else {
                ComboLog.v("LinkInnerOpenConfigProxy notifyRequestResult from=$form result=$result")
            }
        }
    }

    private val configs: MutableMap<String, IInnerLinkConfigController> =
        mutableMapOf(
            CONFIG_AB_TEST to LinkInnerOpenABTestConfig(CONFIG_AB_TEST, innerInterface),
            CONFIG_BLOCK_DEVICE to LinkInnerOpenBlockDeviceConfig(CONFIG_BLOCK_DEVICE, innerInterface),
            CONFIG_MEMORY_LIMIT to LinkInnerOpenMemoryConfig(CONFIG_MEMORY_LIMIT, innerInterface),
        )

    /**
     * Only the AB test config is requested here, and the other two follow from
     * notifyRequestResult.
     */
    override fun request() {
        requestConfig(CONFIG_AB_TEST)
    }

    override fun access(accessInfo: AccessInfo): Boolean {
        return accessAll(accessInfo)
    }

    /**
     * A key with no registered controller is denied rather than allowed.
     */
    fun accessOne(key: String, accessInfo: AccessInfo): Boolean {
        configs[key]?.let { config ->
            return config.access(accessInfo)
        }
        return false
    }

    fun requestConfig(configName: String) {
        configs[configName]?.request()
    }

    /**
     * Checks run in a fixed order and stop at the first denial, so later configs are not consulted
     * once one fails.
     */
    private fun accessAll(accessInfo: AccessInfo): Boolean {
        if (!accessOne(CONFIG_AB_TEST, accessInfo)) {return false}
        if (!accessOne(CONFIG_BLOCK_DEVICE, accessInfo)) {return false}
        if (!accessOne(CONFIG_MEMORY_LIMIT, accessInfo)) {return false}
        return true
    }

    companion object {
        const val CONFIG_AB_TEST = "ab_test"
        const val CONFIG_BLOCK_DEVICE = "block_device"
        const val CONFIG_MEMORY_LIMIT = "memory_limit"
    }
}
// Kt_Ext_Object_End_1
