package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.utilities.JsonHelper
import org.json.JSONObject

/**
 * 通过token创建action ticket接口的响应处理
 *
 * [successAction] action的对内调用成功的callback
 * [failedAction] action的对内调用失败的callback
 *
 * @see LoginManager.actionTicket
 */
internal class ActionTicketResponseHandler(
    private val successAction: (jsonObjectResult: JSONObject) -> Unit,
    private val failedAction: (code: Int, msg: String) -> Unit
) : (CommonResponse<Any>) -> Unit {

    /**
     * Runs one of three branches: success, token invalid (logout first, then failure), or any
     * other server error.
     */
    override fun invoke(commonResponse: CommonResponse<Any>) {
        if (commonResponse.isSuccess()) {
            var dataJson = JSONObject()
            try {
                // If the data cannot be turned into a JSON object, the empty object stays and
                // success is still reported.
                dataJson = JSONObject(JsonHelper.toJSONString(commonResponse.data))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            successAction(dataJson)
        } else if (commonResponse.isTokenInvalid()) { //token失效处理
            // A logout handler set by the host replaces the SDK's own logout; only one of the two
            // runs.
            if (PorteCustomUIHelper.logoutHandler != null) {
                PorteCustomUIHelper.logoutHandler?.invoke(
                    LogoutType.TOKEN,
                    PorteAccountManager.getLoggedAccount()
                )
            } else {
                LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
            }
            // The failure callback fires after the logout step, so the caller sees the logged-out
            // state.
            failedAction(
                commonResponse.retCode ?: -100,
                commonResponse.message ?: "登录态失效，请重新登录"
            )
        } else {
            failedAction(
                commonResponse.retCode ?: -20010,
                commonResponse.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
