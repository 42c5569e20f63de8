package com.landaRen.sdk.inner.impl

import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaRen.sdk.inner.WebViewActivityTracker
import com.landaRen.sdk.inner.api.AccessInfo
import com.landaRen.sdk.inner.api.IConfigInnerInterface
import com.landaRen.sdk.inner.entry.DeviceConfigEntry
import com.landaRen.sdk.inner.impl.abtract.AbstractInnerLinkOpenConfig
import com.landaRen.sdk.inner.utils.MemTools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.JsonHelper
import java.util.concurrent.TimeUnit

/**
 * Allows an activity only when its server config exists and the free Java heap and free system
 * memory both exceed its minimums. Unlike the blacklist, a missing config denies access.
 */
class LinkInnerOpenMemoryConfig(configName: String, configApi: IConfigInnerInterface) :
    AbstractInnerLinkOpenConfig(configName, configApi) {

    companion object {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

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
            ComboNetClient.default().requestWithUrlId("h5InnerOpenMemConfig")
                .withClientConfig {
                    it.connectTimeout(10, TimeUnit.SECONDS)
                    it.callTimeout(30, TimeUnit.SECONDS)
                }.withRequestConfig {
                    // Unlike the blacklist request, client type goes only in the header, not the
                    // query.
                    it.queries("game_biz" to SDKInfo.gameBiz())
                    it.header("x-rpc-client_type", clientType.toString())
                }.enqueue(object : ComboResponseCallback<DeviceConfigEntry>() {
                    override fun onSuccess(deviceConfigEntry: DeviceConfigEntry?) {
                        ComboLog.d("InnerOpen onSuccess $deviceConfigEntry")
                        if (deviceConfigEntry != null) {
                            result(JsonHelper.toJSONString(deviceConfigEntry))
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

    override fun access(accessInfo: AccessInfo): Boolean {
        val director = runtimeDirector
        if (director != null && director.isRedirect(1)) {
            return director.invocationDispatch(1, this, accessInfo) as Boolean
        }
        try {
            val config = getConfigFromLocal()
            ComboLog.v("InnerOpen LinkInnerOpenMemoryConfig access config=$config")
            // Each missing-config branch raises an alarm for the activity before denying access.
            if (config.isEmpty()) {
                WebViewActivityTracker.alarmActivityConfigEmpty(
                    accessInfo.activityId,
                    "all configs does not exist"
                )
                return false
            }
            val deviceConfigEntry = JsonHelper.fromJSON(config, DeviceConfigEntry::class.java)
            if (deviceConfigEntry?.deviceConfigList.isNullOrEmpty()) {
                WebViewActivityTracker.alarmActivityConfigEmpty(
                    accessInfo.activityId,
                    "device configs does not exist"
                )
                return false
            }
            // The first entry whose id equals the activity id wins; later duplicates are ignored.
            val deviceConfig = deviceConfigEntry?.deviceConfigList?.find {
                it.id == accessInfo.activityId
            } ?: run {
                WebViewActivityTracker.alarmActivityConfigEmpty(
                    accessInfo.activityId,
                    "activity config does not exist"
                )
                return false
            }
            // Both minimums at 0 means no memory requirement, so access is granted without reading
            // memory.
            if (deviceConfig.minRequireSysMem == 0 && deviceConfig.minRequireJavaHeapMem == 0) {
                return true
            }
            // Either minimum at -1 always denies access, even if the other is 0.
            if (deviceConfig.minRequireSysMem == -1 || deviceConfig.minRequireJavaHeapMem == -1) {
                return false
            }
            // Max heap in megabytes, for example 536870912 bytes / 1024 / 1024 = 512.
            val javaMaxMem = Runtime.getRuntime().maxMemory() / 1024 / 1024
            val appMem = MemTools.getAppMemInfo()
            if (appMem.javaHeap == MemTools.INVALID_MEM_VALUE) {
                // heap usage could not be read
                return false
            }
            val systemMem = MemTools.getSysMemInfo()
            // With max heap 512 and heap in use 200, the activity has 312 left.
            val javaCanUseMem = javaMaxMem - appMem.javaHeap
            // Memory is free only above the low-memory limit; with 3000 available and 800 as the
            // limit, 2200 counts as usable.
            val systemCanUseMem = systemMem.sysAvailMem - systemMem.lowMemRuntimeMemLimit
            ComboLog.v("InnerOpen access javaCanUseMem=$javaCanUseMem systemCanUseMem=$systemCanUseMem")
            WebviewH5Log.h5Report(
                "webview_invoke_access_for_memory", "", hashMapOf(
                    "activityId" to accessInfo.activityId,
                    "config" to config,
                    "javaCanUseMem" to javaCanUseMem.toString(),
                    "systemCanUseMem" to systemCanUseMem.toString()
                ),
                WebviewType.WEBVIEW_TYPE_ACTIVITY
            )
            // Both checks are strict, so usable memory equal to the minimum is denied.
            return deviceConfig.minRequireJavaHeapMem < javaCanUseMem.toInt() && deviceConfig.minRequireSysMem < systemCanUseMem
        } catch (e: Exception) {
            ComboLog.e("InnerOpen access exception: ${e.message}")
        }
        // Any exception while reading config or memory also denies access.
        return false
    }
}
