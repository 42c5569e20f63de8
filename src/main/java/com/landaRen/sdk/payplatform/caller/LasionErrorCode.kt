package com.landaren.sdk.payplatform.caller

/**
 * Codes are grouped by source in ranges: 1000-4000 and negatives from the server, 5xxx from the H5
 * page, 6xxx data and network, 7xxx native payment. Numeric order does not follow declaration
 * order.
 */
object LasionErrorCode {
    // success
    const val SUCCESS = 0

    //server error
    const val ERROR_SERVER_PARAM_ERROR = 1000
    const val ERROR_SERVER_TOKEN_INVALID = 1001
    /**
     * Token codes are negative here, outside the positive server ranges.
     */
    const val ERROR_SERVER_TOKEN_NULL = -7000
    const val ERROR_SERVER_TOKEN_EDIT = -7001
    const val ERROR_SERVER_ORDER_INVALID = 3002
    const val ERROR_SERVER_ORDER_CLOSE = 3003
    const val ERROR_SERVER_ORDER_PAYED = 3004
    const val ERROR_SERVER_SYSTEM_ERROR = 2000
    const val ERROR_SERVER_THIRD_ERROR = 4000

    // h5 inner error
    const val ERROR_H5_NOT_SUPPORT = 5000
    const val ERROR_H5_PAY_CANCEL = 5001
    const val ERROR_H5_PAY_CLOSE = 5002
    const val ERROR_H5_UN_KNOWN = 5100
    const val ERROR_H5_INVALID_PAY_PLATS = 5200
    const val ERROR_H5_NET_ERROR = 5400

    // data error (convert data exception)
    const val ERROR_NATIVE_INVALID_DATA = 6000

    // net error (inner net connect error)
    const val ERROR_NET_SOCKET_TIMEOUT_EXCEPTION = 6200
    /**
     * The network codes are not in declaration order: HTTP is 6100, timeout 6200, IO 6300.
     */
    const val ERROR_NET_HTTP_EXCEPTION = 6100
    const val ERROR_NET_IO_EXCEPTION = 6300
    const val ERROR_NET_UNKNOWN_EXCEPTION = 6400

    // native error
    const val ERROR_NATIVE_GET_PAY_LIST_EMPTY = 7000
    const val ERROR_NATIVE_GET_PAY_LIST_ERROR = 7100
    const val ERROR_NATIVE_CHECK_ORDER_FAILED = 7200
    const val ERROR_NATIVE_PAY_RESULT_UNKNOWN = 7300
    const val ERROR_NATIVE_PAY_CANCEL = 7400

    // pay tips dialog
    const val ERROR_PAY_TIPS_DIALOG_COMMON_ERROR_CODE = 7905

    // wx pay
    const val ERROR_WX_PAY_ACTIVITY_NULL = 7600

    // wx h5 pay 信息相关错误
    const val ERROR_WX_H5_PAY_ACTIVITY_NULL = 7900
    const val ERROR_WX_H5_PAY_WX_NOT_INSTALL = 7901
    const val ERROR_WX_H5_PAY_WEBVIEW_RECEIVER_ERROR = 7902
    /**
     * 79xx belongs to WeChat H5 payment, but 7905 is the pay tips dialog code, so a 79xx range
     * check would include it.
     */
    const val ERROR_WX_H5_PAY_START_ACTIVITY_OVER_LIMIT = 7903
    const val ERROR_WX_H5_PAY_MULTI_USER_EXCEPTION = 7904

    // wx native pay 信息相关错误
    const val ERROR_WX_PAY_PARAM_INVALID = 7800
    const val ERROR_WX_PAY_NOT_SEND_SUCCESS = 7801

    // ali Pay 信息相关错误
    const val ERROR_ALIPAY_ACTIVITY_DESTROYED = 7501
    /**
     * Alipay codes share neither one range nor one block: 7500 and 7501 come before 7700 and 7701.
     */
    const val ERROR_ALIPAY_ACTIVITY_NULL = 7500
    const val ERROR_ALIPAY_PARAM_NULL = 7700
    const val ERROR_ALIPAY_THROW_EXCEPTION = 7701
}
