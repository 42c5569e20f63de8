package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.entry.TokenResponse

/**
 * 获取支付Token结果
 */

sealed class TokenResult {
    /**
     * Failure keeps the code and an optional message for display or reporting.
     */
    data class Success(val tokenResponse: TokenResponse) : TokenResult()
    data class Failure(val code: Int, val message: String?) : TokenResult()
}
