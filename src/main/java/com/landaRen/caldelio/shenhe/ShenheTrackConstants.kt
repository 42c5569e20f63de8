package com.landaren.caldelio.shenhe

/**
 * Shenhe 组件内，所有埋点上报 TAG 集合
 */
object ShenheTrackConstants {
    //Shenhe 初始化
    const val TAG_SHENHE_INIT = "shenhe_init"

    //Shenhe 上报数量超限埋点
    const val TAG_SHENHE_REPORT_SIZE_OVERSIZE = "shenhe_report_size_oversize"

    //Shenhe Looper 异常埋点
    const val TAG_LOOPER_EXCEPTION = "shenhe_looper_exception"

    //DB 删除数据失败埋点
    const val TAG_DB_DELETE_FAIL = "delete_event_from_db_fail"

    //db 数据条数超过最大缓存数量埋点
    const val TAG_DB_COUNT_LIMIT = "db_count_limit"


}
