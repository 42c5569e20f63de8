package com.landaren.combo.framework

import java.util.UUID

/**
 * 类说明：启动时的 Trace，保证在 cx 生命周期内该 trace 不会发生改变
 *
 */
object LaunchTrace {

    /**
     *在初始化时生成的traceId
     *
     * traceId
     */
    private val launchTraceId: String = UUID.randomUUID().toString()

    @JvmStatic
    fun getLaunchTraceId(): String = launchTraceId

}
