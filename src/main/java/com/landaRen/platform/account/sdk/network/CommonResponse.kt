package com.landaren.platform.account.sdk.network

import com.google.gson.annotations.SerializedName
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Generic server envelope; every field may be null, and a null retcode matches none of the checks
 * below.
 */
data class CommonResponse<T>(
    @SerializedName("retcode")
    val retCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: T?
) {


    internal fun isSuccess() = retCode == RET_SUCCESS

    internal val isSuccess: Boolean
        @JvmName("isSuccessValue") get() = isSuccess()

    /**
     * Both -100 and -3260 count as an invalid token.
     */
    internal fun isTokenInvalid() = retCode == RET_TOKEN_INVALID || retCode == RET_CHECK_BAN

    internal val isTokenInvalid: Boolean
        @JvmName("isTokenInvalidValue") get() = isTokenInvalid()

    internal fun isNeedAigis() = retCode == RET_NEED_AIGIS

    internal fun isAigisFailed() = retCode == RET_AIGIS_FAILED

    internal fun isNeedRiskVerify() = retCode == RET_NEED_RISK_VERIFY

    internal fun isProtectiveBan() = retCode == RET_PROTECT_BAN

    internal fun isBan() = retCode == RET_BAN

    internal fun isQRUrlExpired() = retCode == RET_QR_URL_EXPIRED

    internal fun isAccountLock() = retCode == RET_ACCOUNT_LOCK


    companion object {

        const val RET_SUCCESS = 0

        const val RET_TOKEN_INVALID = -100

        // cookie 不合法
        const val RET_CHECK_BAN = -3260

        // 返回 -3101，需要做RA风控校验
        const val RET_NEED_AIGIS = -3101

        //返回-3102, req.aigis无效，需要重新去RA获取校验后的aigis
        const val RET_AIGIS_FAILED = -3102

        // 返回-3235，需要做风险验证
        const val RET_NEED_RISK_VERIFY = -3235

        // 返回-3254，行为异常(风控拦截)
        const val RET_PROTECT_BAN = -3254

        // ban
        const val RET_BAN = -3201


        // 跳转绑定手机
        const val RET_SKIP_BIND_PHONE = -100002

        // 二维码失效
        const val RET_QR_URL_EXPIRED = -3501

        // 登录次数超出限制
        const val RET_LOGIN_LIMIT = -3219

        // 同【RET_LOGIN_LIMIT】登录次数超出限制
        const val RET_LOGIN_FORCE_LIMIT = -3257

        //账号处于锁定状态
        const val RET_ACCOUNT_LOCK = -4400


        /**
         * HTTP errors keep their status code, e.g. 503; other failures map to negative client
         * codes from -20015 to -20018, with -20018 as the catch-all.
         */
        fun clientNetErrCode(t: Throwable): Int {
            return if (t is HttpException) {
                t.code()
            } else if (t is UnknownHostException) {
                -20015
            } else if (t is SocketTimeoutException) {
                -20016
            } else if (t is ConnectException) {
                -20017
            } else {
                -20018
            }
        }


    }
}
