package com.landaren.caldelio.block_plugin

class BlockConfig private constructor(builder: Builder) {

    /*
     *anr卡顿阈值
     */
    val blockThreshold = builder.blockThreshold

    /*
     *卡顿采集间隔
     */
    val blockStepLength = builder.blockStepLength

    /*
     *native层栈过滤
     */
    val nativeNumIgnoreFrames = builder.nativeNumIgnoreFrames

    /*
     *Fp寄存器开关
     */
    val arm64FpEnable = builder.arm64FpEnable

    val dumpUnityBuildId = builder.dumpUnityBuildId

    /**
     * 卡顿检测类型
     * @see MonitorType
     */
    val monitorType = builder.monitorType

    /**
     * Defaults are a 4000 threshold, a 300 step, 3 ignored native frames, the FP register enabled
     * and business-report monitoring.
     */
    class Builder {

        var dumpUnityBuildId: Boolean = false
        var blockThreshold: Long = 4000L
        var blockStepLength: Long = 300L
        var nativeNumIgnoreFrames: Int = 3
        var arm64FpEnable: Boolean = true
        var monitorType: MonitorType = MonitorType.BUSINESS_REPORT

        /**
         * Values are copied when the config is built, so changing the builder afterwards does not
         * affect an existing config.
         */
        fun build() = BlockConfig(this)

    }
}
