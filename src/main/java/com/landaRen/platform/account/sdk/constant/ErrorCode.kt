package com.landaren.platform.account.sdk.constant

import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * How a failure code from the account SDK reads.
 */
object ErrorCode {
    /**
     * The login is no longer valid: the server's token-invalid codes, or the SDK's own
     * "no valid login" (-20002).
     */
    fun isTokenInvalid(code: Int): Boolean =
        code == CommonResponse.RET_TOKEN_INVALID || code == CommonResponse.RET_CHECK_BAN || code == -20002

    /**
     * The request never got a proper answer: an HTTP error status, or one of the client network
     * codes (-20015 unknown host, -20016 timeout, -20017 no connection, -20018 other).
     */
    fun isNetWorkError(code: Int): Boolean = code in 400..599 || code in -20018..-20015
}
