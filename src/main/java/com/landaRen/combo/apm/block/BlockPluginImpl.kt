package com.landaren.combo.apm.block

import android.util.Log
import com.landaren.caldelio.block_plugin.BlockConfig
import com.landaren.caldelio.block_plugin.BlockPlugin
import com.landaren.caldelio.block_plugin.DumpThreadType
import com.landaren.caldelio.block_plugin.MonitorType
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.combo.module.apm.IBlockPluginListener

object BlockPluginImpl : IBlockPluginListener {
    private var blockPlugin: BlockPlugin? = null

    override fun buildPlugin(param: Map<String, Any?>): BasePlugin<*> {
        // Defaults to BUSINESS_REPORT when the key is missing or holds anything other than the
        // strings "0", "1" or "2".
        var monitorType = MonitorType.BUSINESS_REPORT
        runCatching {
            monitorType = when (param["monitorType"]) {
                "0" -> MonitorType.APM_REPORT
                "1" -> MonitorType.BUSINESS_REPORT
                "2" -> MonitorType.ALL_REPORT
                else -> MonitorType.BUSINESS_REPORT
            }
        }

        // 仅导入 Builder 使用到的参数
        val blockConfig = BlockConfig.Builder().apply {
            // A missing or non-Boolean value enables arm64 frame-pointer unwinding.
            this.arm64FpEnable = param["enableArm64Fp"] as? Boolean ?: true
            this.monitorType = monitorType
        }.build()

        return BlockPlugin(blockConfig).apply {
            // Kept so start and report can reach the same instance; both do nothing until
            // buildPlugin has run.
            blockPlugin = this
        }
    }

    override fun start() {
        blockPlugin?.start()
    }

    override fun report(
        tid: Int,
        dumpThreadType: Int,
        tag: String,
        duration: String,
        timestamp: String,
        customData: Map<String, String>?
    ) {
        Log.v("YuCollect", "block report")
        runCatching {
            val dumpThread = when (dumpThreadType) {
                1 -> DumpThreadType.MAIN
                2 -> DumpThreadType.ALL_THREAD
                else -> DumpThreadType.NO
            }
            // Type values other than 1 or 2 skip stack collection entirely.
            if (dumpThread == DumpThreadType.NO) return
            // A non-numeric duration or timestamp throws in toLong, and runCatching swallows it,
            // so the report is silently dropped.
            blockPlugin?.collectNativeThreadStacks(
                tid = tid,
                dumpThreadType = dumpThread,
                tag = tag,
                blockMillisDuration = duration.toLong(),
                startTimeStamp = timestamp.toLong(),
                customData = customData
            )
        }
    }

}
