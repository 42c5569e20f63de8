/*
 * Holds the key names for the fields of a network alarm record: the request URL, HTTP and error
 * codes, request and response bodies, and send and receive times, both as text and as millisecond
 * stamps. It also names the response region and module, plus three tk fields for other tracking.
 */
package com.torvinor.support.constants

object KibanaAlarmKeys {
    const val KEY_URL = "network_url"
    const val KEY_HTTP_CODE = "network_status_code"
    const val KEY_ERROR_CODE = "network_error_code"
    const val KEY_REQUEST_DATA = "net_request_body"
    const val KEY_RESPONSE_DATA = "network_data"
    const val KEY_SENT_REQUEST_TIME = "sent_request_time"
    const val KEY_RECEIVE_RESPONSE_TIME = "receive_response_time"
    const val KEY_SENT_REQUEST_TIMESTAMP = "sent_request_millis" // 单位毫秒
    const val KEY_RECEIVE_RESPONSE_TIMESTAMP = "receive_response_millis" // 单位毫秒
    const val KEY_RESPONSE_REGION = "network_response_region"
    const val KEY_MODULE = "module"
    // 其他埋点统计
    const val KEY_TK_CODE = "tk_code"
    const val KEY_TK_REQUEST_ID = "tk_request_id"
    const val KEY_TK_MESSAGE = "tk_message"
}
