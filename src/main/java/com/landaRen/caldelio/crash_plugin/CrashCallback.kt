package com.landaren.caldelio.crash_plugin

/**
 * 接收Crash的回调下沉到外部，Crash部分主动告知调用者结果
 */
interface CrashCallback {
    /**
     * @param path crash文件的路径，绝对路径
     * @param emergency 应急文件信息，包括三部分：cmd_info.txt，attachments内容的拼接(cmd_info.txt在前)，meta信息
     */
    @Throws(Exception::class)
    fun onSyncCrash(type: Enum<CrashType>, path: String, emergency: String)

    /**
     * @param params key:crash, logcat, emergency， value: 内容
     */
    @Throws(Exception::class)
    fun onAsyncCrash(type: Enum<CrashType>, params: Map<String, String>)
}
