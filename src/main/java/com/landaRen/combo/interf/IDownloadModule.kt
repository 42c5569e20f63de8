/*
 * The game drives background downloads through this module. Most calls take a params string and
 * return nothing, so parsing and results are left to the implementation, and only
 * getUnfinishedTasks returns a value.
 */
package com.landaren.combo.interf

/**
 * Background downloads: tasks, their notifications and the live service.
 */
interface IDownloadModule : IComboModuleInterfaceRoot {

    fun enable(params: String)

    fun createDownloadTasks(params: String)

    /**
     * This acts on every task, unlike pauseDownloadTasks, so it takes no params.
     */
    fun pauseAllDownloadTask()

    fun restartAllDownloadTask()

    fun pauseDownloadTasks(params: String)

    fun restartDownloadTasks(params: String)

    fun deleteDownloadTasks(params: String)

    fun getUnfinishedTasks(): String

    fun setMaxConcurrentCount(params: String)

    fun allowCellularDownload(params: String)

    fun allowNotification(params: String)

    fun setFinishNoticeContent(params: String)

    fun setDownloadingNoticeContent(params: String)

    fun startLive(params: String)

    fun stopLive()

    fun updateProgress(params: String)

    fun showDownloadStartNotice(params: String)

    fun showDownloadFinishNotice(params: String)
}
