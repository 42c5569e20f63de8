/*
 * Talks to AuthApiService for the authorizing side: it fetches the login config for an auth key
 * and creates an auth ticket for the logged-in account. Both build the API against
 * PorteInfo.loginBaseUrl on each call and sign the same parameters they send. Network failures are
 * reported with a code derived from the throwable and a fixed network-error message. The config
 * answer is flattened into five values, while the ticket answer goes through
 * AuthTicketCallbackHandler.
 */
package com.landaren.platform.account.sdk.login.auth

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.bean.GameAuthInfo
import com.landaren.platform.account.sdk.callback.IActionTicketCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.network.simpleSubscribe

/**
 * The authorizing side of an auth login: this app's logged-in account authorizes another game.
 */
internal object AuthCalled {

    /**
     * Answers with code 0 and the config, or the error code and message ("fail").
     */
    fun getAuthLoginConfig(
        authKey: String,
        resultAction: (code: Int, fail: String, resultCode: String, minimumVersion: String, appSign: String) -> Unit
    ) {
        // With no application context or no API, it ends with -20001 and empty strings before any
        // request is made.
        val api = HttpUtils.create(AuthApiService::class.java, PorteInfo.loginBaseUrl)
        if (PorteInfo.applicationContext == null || api == null) {
            resultAction(-20001, "", "", "", "")
            return
        }
        // The sign covers only auth_key, the same value sent as the query.
        api.getAuthLoginConfig(sign = RequestUtils.createSign(hashMapOf("auth_key" to authKey)), authKey = authKey)
            .dispatchDefault()
            .simpleSubscribe(
                success = {
                    if (it.isSuccess()) {
                        // Missing config fields become empty strings, so a success with null data
                        // still reports code 0 with three empty values.
                        resultAction(0, "", it.data?.resultCode ?: "", it.data?.minimumVersion ?: "", it.data?.appSign ?: "")
                    } else {
                        // A server refusal without a code falls back to -20010, and one without a
                        // message falls back to an empty string.
                        resultAction(it.retCode ?: -20010, it.message ?: "", "", "", "")
                    }
                },
                failure = {
                    resultAction(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试", "", "", "")
                }
            )
    }

    /**
     * Creates the ticket the authorized game logs in with.
     */
    fun createAuthTicket(authInfo: GameAuthInfo, callback: IActionTicketCallback?) {
        // Only an account returned by getLoggedAccount can authorize; without one, the request is
        // never built.
        val account = PorteAccountManager.getLoggedAccount()
        if (account == null) {
            callback?.onFailed(-20002, "登录态失效，请重新登录")
            return
        }
        val api = HttpUtils.create(AuthApiService::class.java, PorteInfo.loginBaseUrl)
        if (api == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // The mid and token tie the ticket to the authorizing account, and the same map is both
        // signed and sent as the body.
        val params = hashMapOf(
            "auth_key" to authInfo.authKey,
            "game_biz" to authInfo.gameBiz,
            "app_id" to authInfo.appId,
            "mid" to account.mid,
            "token" to account.tokenStr
        )
        api.createAuthTicket(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .progressSubscribe(
                RequestStage.VERIFY.value,
                success = { AuthTicketCallbackHandler(callback).invoke(it) },
                failure = { callback?.onFailed(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试") }
            )
    }
}
