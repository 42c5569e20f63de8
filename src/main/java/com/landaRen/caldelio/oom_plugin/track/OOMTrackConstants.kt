package com.landaren.caldelio.oom_plugin.track

/**
 * Holds event tags passed as reportTAG to OOMTrackManager.report.
 */
object OOMTrackConstants {

    //异常进程退出
    const val OOM_ABNORMAL_PROCESS_EXIT = "oom_abnormal_process_exit"

}
