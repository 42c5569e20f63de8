package com.landaren.combo.account

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * typeStr is the lowercase form of each constant's name and is used as the reported error
 * category.
 */
enum class LoginFlowErrorType(val typeStr:String) {
    // 渠道异常
    LOGIN_FLOW_CHANNEL_ERROR("login_flow_channel_error"),
    // 服务端异常
    LOGIN_FLOW_SERVER_RESPONSE_ERROR("login_flow_server_response_error"),
    // http异常
    LOGIN_FLOW_HTTP_REQUEST_ERROR("login_flow_http_request_error"),
    // 客户端异常
    LOGIN_FLOW_CLIENT_ERROR("login_flow_client_error");
    companion object{
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
