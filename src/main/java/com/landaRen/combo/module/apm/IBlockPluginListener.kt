package com.landaren.combo.module.apm

/**
 * The duration and timestamp arrive as strings, so the implementation has to parse them itself.
 */
interface IBlockPluginListener : IBasePluginListener{

    /**
     * @param tid 指定的要进行 trace 的线程 id
     * @param dumpThreadType 堆栈捕获类型
     * @param tag 简化的线程调用栈标签，用于线程卡顿监测与上报
     * @param duration 捕获完毕后的耗时
     * @param timestamp 发生卡顿时的时间戳
     * @param customData 插件注册时用户自定义数据
     */
    fun report(
        tid: Int,
        dumpThreadType: Int,
        tag: String,
        duration: String,
        timestamp: String,
        customData: Map<String, String>?
    )

}
