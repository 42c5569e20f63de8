package com.landaren.platform.account.sdk.callback

/**
 * Collects errors from each login-flow stage; each method carries only the failure details, never
 * verification tokens.
 */
interface ILoginFlowErrorListener {
    /**
     * 闪验错误回调
     */
    fun onShanYanError(msg: String)

    /**
     * 极验错误回调
     */
    fun onGeeTestError(msg: String)

    /**
     * 风控场景拉起 Tap 回调错误
     */
    fun onTapBindError(code: Int)

    /**
     * 实名回调的错误
     *
     * @param code 错误码
     * @param msg 具体报错信息
     */
    fun onRealNameVerifyError(code: Int, msg: String)

    /**
     * 风控验证错误 风控（geetest & shanyan 验证失败等情况）
     * 验证失败，直接返回失败的错误信息（不包括验证的 token 等）
     */
    fun onRiskVerifyError(code: Int, msg: String)

    /**
     * 网络请求错误
     */
    fun onHttpRequestError(url: String, msg: String)
}
