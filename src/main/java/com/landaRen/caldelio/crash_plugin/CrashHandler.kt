package com.landaren.caldelio.crash_plugin

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.crash_plugin.track.CrashTrackManager
import com.landaren.caldelio.log.log
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.getProcessErrorInfo
import com.landaren.caldelio.utils.md5
import com.landaren.caldelio.utils.native_.caldelioNativeWrapper
import java.io.File
import xcrash.TombstoneManager

/**
 * 通用Crash(Native、Java、Anr)发生时的处理方法
 */
class CrashHandler  {
    /**
     *
     * @param logPath crash的本地日志文件路径
     * @param customData crash文件中需要添加的待附加的数据
     * @param handleFinish 逻辑执行完的回调
     */
    fun crashHappen(
        context: Context?,
        logPath: String?,
        crashType: CrashType,
        customData: String,
        handleFinish: () -> Unit,
    ) {
        // Without a readable log file nothing is appended and handleFinish is not called.
        if (logPath.isNullOrEmpty()) {
            log.e(TAG, "logPath is empty: $logPath")
            CrashTrackManager.instance.report("err_extra_data_append_path_empty")
            return
        }
        val file = File(logPath)
        if (!file.exists()) {
            log.e(TAG, "logPath is not exists: $logPath")
            CrashTrackManager.instance.report("err_extra_data_append_file_not_exist")
            return
        }

        // Appending must finish before handleFinish so the callback sees the enriched file.
        appendExtraData(logPath, customData, crashType, context)

        handleFinish.invoke()

        // Key is MD5 of device ID plus path, so the same file on the same device always maps to
        // one key.
        CrashTrackManager.instance.reportDeviceIdMappingWithFileSize(
            logPath,
            md5(Device.deviceId + logPath)
        )
    }

    /**
     * 存在耗时，必须放在子线程中
     */
    private fun appendExtraData(
        logPath: String,
        customData: String,
        crashType: CrashType,
        context: Context?,
    ) {
        // Fields gathered before a failure are still written, because the write below runs even
        // after the catch.
        val appendParams: HashMap<String, String> = HashMap()
        // crash打印app信息
        try {
            appendParams["OccurTimestamp"] = caldelioNativeWrapper.getOccurTimeString()
            appendParams["NetWork"] = Device.networkType
            appendParams["FreeDiskSize"] = Device.App.getFreeDiskSize().toString()
            appendParams["FreeMemory"] = Device.App.getFreeMemorySize().toString()
            appendParams["PageHistory"] = BaseUtils.getCurrentActivityPathInfo()
            // Native crashes get only the basic runtime fields; Java and ANR crashes also carry
            // identity and build data.
            if (crashType != CrashType.NATIVE) {
                appendParams["BuildId"] = Params.App.buildId
                appendParams["DeviceId"] = Device.deviceId
                appendParams["Rom"] = Device.getRomName()
                appendParams["AppId"] = Params.App.appId
                // Device name is included only when the global setting allows it.
                if (Params.App.globalUseDeviceName()) {
                    appendParams["DeviceName"] = Device.getDeviceName()
                }
                appendParams["SDKVersion"] = Caldelio.sdkVersion
                appendParams["CompileType"] = Params.App.compileType
                appendParams["Area"] = Caldelio.internalArea.value
                appendParams["SymbolId"] = Params.App.symbolId
                appendParams["LifecycleId"] = Params.App.lifecycleId
                appendParams["UserDeviceId"] = Caldelio.userDeviceId
                appendParams["UserId"] = Caldelio.userId
                appendParams["Aid"] = Caldelio.accountId
                appendParams["Channel"] = Caldelio.channel
                appendParams["Region"] = Caldelio.region
                appendParams["CustomData"] = customData
            }
            if (crashType == CrashType.ANR) {
                // Process error info is read only for ANR; empty fields are skipped rather than
                // written blank.
                val errorInfo = getProcessErrorInfo(context)
                errorInfo?.let {
                    if (!TextUtils.isEmpty(it.shortMsg)) {
                        appendParams["Title"] = it.shortMsg
                    }
                    if (!TextUtils.isEmpty(it.tag)) {
                        appendParams["Activity"] = it.tag
                    }
                    if (!TextUtils.isEmpty(it.longMsg)) {
                        // Base64 without line wraps keeps the multi-line message on one value.
                        appendParams["LongMsg"] = Base64.encodeToString(
                            it.longMsg.toByteArray(Charsets.UTF_8),
                            Base64.NO_WRAP
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // A failure here is tracked but not rethrown, so whatever was collected still gets
            // written.
            CrashTrackManager.instance.report(
                "err_extra_data_append_params_get_failed",
                e
            )
            log.e(TAG, "append metaData params failed", e)
        }
        try {
            // A write failure is only logged and tracked; crashHappen still calls handleFinish
            // afterwards.
            CrashKeyData.appendExtraData(logPath, appendParams)
        } catch (e: Exception) {
            log.e(TAG, "write metaData failed", e)
            CrashTrackManager.instance.report(
                "err_extra_data_append_write_file_filed",
                e
            )
        }
    }

    companion object {
        private const val TAG = "CrashHandler"
    }
}
