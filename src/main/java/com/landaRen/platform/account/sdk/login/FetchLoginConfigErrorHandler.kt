package com.landaren.platform.account.sdk.login

/**
 * 查询账号sdk登录配置返回错误响应处理
 *
 * @see FetchLoginConfigResponseHandler
 */
internal object FetchLoginConfigErrorHandler : (Throwable) -> Unit {
    /**
     * Errors are only printed; successAction is not called on this path.
     */
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
