package com.landaRen.sdk.inner.impl

import com.torvinor.framework.utils.ComboLog
import com.landaRen.sdk.inner.api.AccessInfo
import com.landaRen.sdk.inner.api.IConfigInnerInterface
import com.landaRen.sdk.inner.entry.BlackDeviceEntry
import com.landaRen.sdk.inner.entry.BlackListItem
import com.landaRen.sdk.inner.impl.abtract.AbstractInnerLinkOpenConfig
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.JsonHelper
import java.util.concurrent.TimeUnit

/**
 * Gates opening an activity on a server-supplied device blacklist; every missing, disabled or
 * unparsable config lets the activity open.
 */
class LinkInnerOpenBlockDeviceConfig(configName: String, configApi: IConfigInnerInterface) :
    AbstractInnerLinkOpenConfig(configName, configApi) {

    companion object {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

    /**
     * Every outcome, including a null body, a network failure or a thrown exception, reports null
     * to result, so callers see one shape for all failures.
     */
    override fun doRequest(result: (String?) -> Unit) {
        val director = runtimeDirector
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, result)
            return
        }
        try {
            var clientType = SDKInfo.getClientType()
            // client types 27 and 28 are requested as client type 2
            if (clientType == 28 || clientType == 27) {
                clientType = 2
            }
            // Connect waits at most 10 seconds and the whole call at most 30.
            ComboNetClient.default().requestWithUrlId("h5InnerOpenBlackDeviceConfig")
                .withClientConfig {
                    it.connectTimeout(10, TimeUnit.SECONDS)
                    it.callTimeout(30, TimeUnit.SECONDS)
                }.withRequestConfig {
                    it.queries("client" to clientType.toString(), "game_biz" to SDKInfo.gameBiz())
                    it.header("x-rpc-client_type", clientType.toString())
                }.enqueue(object : ComboResponseCallback<BlackDeviceEntry>() {
                    override fun onSuccess(response: BlackDeviceEntry?) {
                        ComboLog.i("InnerOpen requestBlockList onSuccess $response")
                        if (response != null) {
                            result(JsonHelper.toJSONString(response))
                        } else {
                            result(null)
                        }
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        result(null)
                    }
                })
        } catch (e: Exception) {
            result(null)
        }
    }

    /**
     * Returns true when access is allowed; only a matching blacklist entry returns false.
     */
    override fun access(accessInfo: AccessInfo): Boolean {
        val director = runtimeDirector
        if (director != null && director.isRedirect(1)) {
            return director.invocationDispatch(1, this, accessInfo) as Boolean
        }
        val config = getConfigFromLocal()
        ComboLog.v("InnerOpen LinkInnerOpenBlockDeviceConfig access config=$config")
        if (config.isEmpty()) {
            return true
        }
        val deviceBlackConfigs = JsonHelper.fromJSON(config, BlackDeviceEntry::class.java)
            ?: return true
        // Comparing to true also treats a null switch as off.
        if (deviceBlackConfigs.`switch` != true) {
            return true
        }
        if (deviceBlackConfigs.deviceBlackConfigs.isNullOrEmpty()) {
            return true
        }
        // The nested list is converted again into typed items before matching.
        val blackConfigs = JsonHelper.toList(
            deviceBlackConfigs.deviceBlackConfigs,
            BlackListItem::class.java
        )
        if (blackConfigs.isEmpty()) {
            return true
        }
        return !isInBlacklist(blackConfigs, accessInfo)
    }

    /**
     * An entry matches when device and OS version both equal the caller's values, with "*" on
     * either side matching anything; a "*"/"*" entry blocks every device.
     */
    private fun isInBlacklist(
        blackConfigs: List<BlackListItem>,
        accessInfo: AccessInfo
    ): Boolean {
        val director = runtimeDirector
        if (director != null && director.isRedirect(2)) {
            return director.invocationDispatch(2, this, blackConfigs, accessInfo) as Boolean
        }
        var result: Boolean
        // Any single matching entry is enough, so list order does not change the result.
        blackConfigs.find {
            (it.device == accessInfo.deviceModel && it.osVersion == accessInfo.systemVersion) ||
                    (it.osVersion == "*" && it.device == accessInfo.deviceModel) ||
                    (it.osVersion == accessInfo.systemVersion && it.device == "*") ||
                    (it.osVersion == "*" && it.device == "*")
        }.run {
            result = (this != null)
        }
        ComboLog.v("InnerOpen LinkInnerOpenBlockDeviceConfig isInBlacklist result=$result")
        return result
    }
}
