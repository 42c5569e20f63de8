package com.landaren.caldelio.core.acc

/**
 * Event tags for ACC tracking. START_REPORT_ERROR's value differs from its name, so search by the
 * string when matching events.
 */
object ACCTrackConstants {
    const val INIT_CALDELIO = "init_caldelio"//astrolabe初始化时埋点

    const val INIT_ACC_WITH_APM_ERROR = "init_acc_with_apm_error"//acc与apm结合时，apm初始化出错

    const val CORRECT_SERVER_TIME_ERROR = "correct_server_time_error"//校正服务器时间出错

    const val GET_CONFIG_FROM_NET_ERROR = "get_config_from_net_error"//从server获取基础配置出错

    const val GET_CONFIG_FROM_STORAGE_ERROR = "get_config_from_storage_error"//从本地获取基础配置出错

    const val SAVE_CONFIG_TO_STORAGE_ERROR = "save_config_to_storage_error"//将配置存储到本地出错

    const val START_REPORT_ERROR = "err_report_failed"//开始report上报错误信息时
}
