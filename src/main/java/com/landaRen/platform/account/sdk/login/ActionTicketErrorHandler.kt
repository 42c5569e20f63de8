package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * 通过token创建action ticket接口请求失败的处理
 *
 * [failedAction] action的对内调用失败的callback
 *
 * @see LoginManager.actionTicket
 */
internal class ActionTicketErrorHandler(
    private val failedAction: (code: Int, msg: String) -> Unit
) : (Throwable) -> Unit {
    /**
     * Only transport failures arrive here; server error codes go through the response handler.
     */
    override fun invoke(throwable: Throwable) {
        // h5log上报接口请求失败
        PorteH5logUtils.alarmLocalNetworkError(
            "createActionTicketByToken",
            throwable.message
        )
        // The code comes from the throwable, and the message is always the fixed network text.
        failedAction(
            CommonResponse.clientNetErrCode(throwable),
            "网络异常，请检查网络环境后再试"
        )
    }
}
