package com.torvinor.module.download.constants

/**
 * Every function and notify name below is BASE plus a suffix, so changing BASE renames the whole
 * set at once.
 */
object DownloadConst {
    /**
     * Keep the trailing underscore: the names below concatenate it directly, giving for example
     * "download_enable".
     */
    const val BASE = "download_"

    /**
     * Names of functions callers can invoke on the download module; a renamed value no longer
     * matches callers still using the old string.
     */
    object FuncName {
        const val ENABLE = "${BASE}enable"
        const val CREATE_DOWNLOAD_TASKS = "${BASE}create_download_tasks"
        const val UPDATE_PROGRESS = "${BASE}update_progress"
        const val GET_UNFINISHED_DOWNLOAD_TASKS = "${BASE}get_unfinished_download_tasks"
        const val START_LIVE = "${BASE}start_live"
        const val PAUSE_DOWNLOAD_TASKS = "${BASE}pause_download_tasks"
        const val DELETE_DOWNLOAD_TASKS = "${BASE}delete_download_tasks"
        const val RESTART_DOWNLOAD_TASKS = "${BASE}restart_download_tasks"
        const val PAUSE_ALL_DOWNLOAD_TASK = "${BASE}pause_all_download_task"
        const val RESTART_ALL_DOWNLOAD_TASK = "${BASE}restart_all_download_task"
        const val STOP_LIVE = "${BASE}stop_live"
        const val SET_MAX_CONCURRENT_COUNT = "${BASE}set_max_concurrent_count"
        const val SET_NOTIFICATION_CONTENT = "${BASE}set_notification_content"
        const val ALLOW_NOTIFICATION = "${BASE}allow_notification"
        const val SHOW_DOWNLOAD_FINISH_NOTICE = "${BASE}show_download_finish_notice"
        const val SHOW_START_DOWNLOAD_NOTICE = "${BASE}show_start_download_notice"
        const val SET_NOTIFICATION_DOWNLOAD_CONTENT = "${BASE}set_notification_download_content"
        const val ALLOW_CELLULAR_DOWNLOAD = "${BASE}allow_cellular_download"
    }

    /**
     * Names of events pushed out by the download module, prefixed the same way as the function
     * names.
     */
    object NotifyFunction {
        const val STATE_CHANGE = "${BASE}notify_download_state_change"
        const val ALL_PROGRESS = "${BASE}notify_download_all_progress"
        const val OVER = "${BASE}notify_download_over"
    }

    /**
     * Field names read from or written to payloads; SIZE is "totalFileSize", not "size", so it
     * must match that exact key.
     */
    object Key {
        const val URL = "url"
        const val SIZE = "totalFileSize"
        const val PATH = "path"
        const val IDENTIFIER = "identifier"
        const val NOTIFICATION_TITLE = "notification_title"
        const val NOTIFICATION_CONTENT = "notification_content"
        const val NOTIFICATION_PROGRESS = "notification_progress"
    }
}
