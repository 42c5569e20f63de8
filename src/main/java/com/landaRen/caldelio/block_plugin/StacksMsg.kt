package com.landaren.caldelio.block_plugin

/**
 * Unwind 接口所用的内部消息
 */
class StacksMsg(
    val tid: Int,
    val dumpThreadType: DumpThreadType,
    val threadTag: String,
    val blockMillisDuration: Long,
    val startTimeStamp: Long,
    val customData: Map<String, String>?
) {

}
