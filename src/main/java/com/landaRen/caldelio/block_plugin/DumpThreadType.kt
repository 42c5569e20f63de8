package com.landaren.caldelio.block_plugin

/**
 * Selects which threads' native stacks a business dump collects.
 */
enum class DumpThreadType {
    //不做任何卡顿区间堆栈收集
    NO,

    //仅收集主线程堆栈
    MAIN,

    //收集进程内所有线程
    ALL_THREAD
}
