package com.landaren.caldelio.log.track

/**
 * Event tags for reporting the state and errors of the log module; reports and dashboards match
 * these strings, so their values must not change.
 */
object LogTrackConstants {
    // 初始化 插件初始化状态
    const val LOG_INITED = "log_inited"

    // 初始化失败 插件初始化发生异常
    const val LOG_INITED_ERROR = "log_inited_error"


    // logback 初始化相关
    const val LOG_BACK_INITED = "logback_inited"

    // logback 初始化失败
    const val LOG_BACK_INITED_ERROR = "logback_inited_error"

    // 日志打包失败
    const val LOG_BACK_PACK_ERROR = "logback_pack_error"


    //logback 日志最后一次操作时间获取异常
    const val LOG_BACK_RETRIEVAL_GET_LAST_MODIFIED_ERROR =
        "logback_retrieval_get_last_modified_error"

    // 对日志文件排序异常
    const val LOG_BACK_SORT_BY_MODIFIED_ERROR = "logback_sort_by_modified_error"

    // 线程池异常
    const val LOG_BACK_THREAD_POOL_ERROR = "logback_thread_pool_error"

    //logback 开始检索文件
    const val LOG_BACK_RETRIEVAL_FILE_LIST_WITH_TIME_INTERVAL =
        "logback_retrieval_file_list_with_time_interval"

    //logback 开始检索文件
    const val LOG_BACK_RETRIEVAL_START =
        "logback_retrieval_start"

    //logback 存储空间检索异常
    const val LOG_BACK_RETRIEVAL_ERROR =
        "logback_retrieval_error"

    //logback SP存储 上传任务缺失
    const val LOG_BACK_SP_GET_UPLOAD_TASK =
        "logback_sp_get_upload_task"

    //logback 配置信息获取异常
    const val LOG_BACK_GET_TOKEN_ERROR =
        "logback_get_token_error"

    //logback 日志上传开始
    const val LOG_BACK_UPLOAD_START =
        "logback_upload_start"

    //logback 附件上传开始
    const val LOG_BACK_RETRIEVAL_ATTACHMENT_UPLOAD_START =
        "logback_retrieval_attachment_upload_start"

    //logback 日志上传开始
    const val LOG_BACK_RETRIEVAL_LOG_UPLOAD_START =
        "logback_retrieval_log_upload_start"


    // logback 网络请求异常
    const val LOG_BACK_RETRIEVAL_NETWORK_ERROR = "logback_retrieval_network_error"

    // 上传成功
    const val LOG_BACK_UPLOAD_SUCCESS = "logback_upload_success"

    // 上传失败
    const val LOG_BACK_UPLOAD_FAILURE = "logback_upload_failure"

}
