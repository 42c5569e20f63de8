/*
 * Names the fields of monitoring event JSON. KEY_ constants are field names, while TAG_ constants
 * are values for the report_tag field, passed to Monitor.monitor as reportTAG. The values are sent
 * as they are, so renaming one changes the strings written to stored and uploaded events.
 */
package com.landaren.caldelio.monitor.monitor

/**
 * 事件标签
 */
const val KEY_KIBANA_REPORT_TAG = "report_tag"
/**
 * Tags for database failures; each names the operation that failed, so events from different
 * operations can be told apart by report_tag.
 */
const val TAG_DB_INIT_SQL_EXCEPTION = "db_init_sql_exception"
const val TAG_DB_QUERY_EXCEPTION = "db_query_exception"
const val TAG_DB_SKIP_SAVE_MULTI_EXCEPTION = "db_skip_save_multi_exception"
const val TAG_DB_SAVE_EXCEPTION = "db_save_exception"
const val TAG_DB_GET_COUNT_PRIORITY_EXCEPTION = "db_get_count_priority_exception"
const val TAG_DB_GET_COUNT_EXCEPTION = "db_get_count_exception"
// 业务相关
const val TAG_SHENHE_BUSINESS_ID = "shenhe_business_id"
// 埋点相关
const val TAG_EXPIRED_STRATEGY = "expired_strategy"

/**
 * 异常信息
 */
const val KEY_KIBANA_ERROR_STACK = "error_stack"
/**
 * Monitor.monitor fills this, and the stack field, only when a throwable is passed; it holds
 * throwable.toString(), while the stack field lists one frame per line.
 */
const val KEY_KIBANA_ERROR_STACK_MESSAGE = "error_stack_message"
/**
 * Filled only when errorMsg is not null, so it can go with a throwable or stand alone as extra
 * text.
 */
const val KEY_KIBANA_EXTRA_ERROR_MESSAGE = "extra_error_message"

/**
 * 合规性参数
 */
// 业务id
const val KEY_KIBANA_APP_ID = "app_id"
// 设备id
const val KEY_KIBANA_DEVICE_ID = "device_id"
// 设备名称
const val KEY_KIBANA_DEVICE_NAME = "device_name"
// 设备品牌
const val KEY_KIBANA_DEVICE_BRAND = "device_brand"
// 设备制造商
const val KEY_KIBANA_DEVICE_MANUFACTURER = "device_manufacturer"
// 设备型号
const val KEY_KIBANA_DEVICE_MODEL = "device_model"
// 操作系统版本
const val KEY_KIBANA_OS_VERSION = "os_version"
// 终端类型
const val KEY_KIBANA_CLIENT_TYPE = "client_type"
// 包名
const val KEY_KIBANA_PACKAGE_NAME = "package_name"
// 包版本号
const val KEY_KIBANA_PACKAGE_VERSION_NAME = "package_version_name"
// 时间戳
const val KEY_KIBANA_TIME_STAMP = "@timestamp"
// 生命周期ID
const val KEY_KIBANA_LIFECYCLE_ID = "lifecycle_id"
// 日志记录时间
const val KEY_KIBANA_RECORD_LOG_TIME = "record_log_time"
// 业务平台中的user_id
const val KEY_KIBANA_USER_ID = "user_id"
// 用户设备id
const val KEY_KIBANA_USER_DEVICE_ID = "user_device_id"
// 编译版本
const val KEY_KIBANA_COMPILE_TYPE = "compile_type"

// 插件名称
const val KEY_KIBANA_PLUGIN_NAME = "plugin_name"
// 插件版本
const val KEY_KIBANA_PLUGIN_VERSION = "plugin_version"
// android线程tid
const val KEY_KIBANA_THREAD_ID = "thread_id"
// 构建id
const val KEY_KIBANA_BUILD_ID = "build_id"
