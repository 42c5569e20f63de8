package com.landaren.platform.account.sdk.login.realname

import android.app.Activity
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.account.sdk.utils.RSAUtils
import com.landaren.platform.account.sdk.PorteAccountManager

/**
 * Entry points for real-name binding; each records a tracking start event before any request or
 * page is opened.
 */
object RealNameManager {

    /**
     * 直接提交姓名和证件号完成实名
     * 未传入actionTicket时先申请票据
     */
    fun realName(
        name: String, identity: String,
        callback: ICommonCallback?,
        actionTicket: String? = null
    ) {
        RealNameTracking.realNameStart()
        // A missing or empty ticket means one is first requested for the "add_realname" action;
        // ticket failures go straight to the callback without a tracking failure event.
        if (actionTicket.isNullOrEmpty()) {
            LoginManager.actionTicket(
                "add_realname",
                null,
                { ticket -> requestAddRealName(ticket.optString("ticket"), name, identity, callback) },
                { code, msg -> callback?.onFailed(code, msg) }
            )
        } else {
            requestAddRealName(actionTicket, name, identity, callback)
        }
    }

    /**
     * 重新绑定实名，会拉起实名网页
     */
    fun rebindRealName(
        activity: Activity,
        callback: ICommonCallback?,
        actionTicket: String? = null
    ) {
        RealNameTracking.rebindRealNameStart()
        RebindRealNameWebHelper.openWeb(activity, callback, actionTicket)
    }

    /**
     * 完成绑定实名，拉起实名网页
     */
    fun bindRealName(
        activity: Activity, callback: ICheckRealNameCallback?
    ) {
        callback?.onStart()
        RealNameTracking.realNameStart()
        FirstBindRealNameWebHelper.startRealName(activity, callback)
    }

    // 添加实名信息
    internal fun requestAddRealName(
        ticket: String?, name: String, identity: String, callback: ICommonCallback?
    ) {
        // Without a service the method returns silently, so the callback is never invoked.
        val netService = HttpUtils.create(RealNameApiService::class.java, PorteInfo.loginBaseUrl)
            ?: return
        // Name and identity number are RSA-encrypted with the public key before they enter the
        // signed body.
        val encName = RSAUtils.encryptByPublicKey(name)
        val encId = RSAUtils.encryptByPublicKey(identity)

        val map = hashMapOf<String, String?>(
            "action_ticket" to ticket,
            "identity_card" to encId,
            "realname" to encName
        )
        // The sign is built from the same map as the body, so both must be derived from it
        // unchanged.
        val sign = RequestUtils.createSign(map)
        val body = RequestUtils.createBody(map)

        netService.addRealName(sign = sign, body = body).dispatchDefault().progressSubscribe(
            RequestStage.VERIFY.value, success = {
            if (it.isSuccess()) {
                val curAccount = PorteAccountManager.getCurrentAccount()
                // The account is only updated when the response mid matches the current account,
                // so a session switched mid-request is never overwritten.
                if (curAccount != null && curAccount.mid == it.data?.userInfoEntity?.mid) {
                    curAccount.update(
                        it.data?.needRealPerson,
                        it.data?.loginTicket,
                        it.data?.tokenEntity,
                        it.data?.userInfoEntity
                    )
                    PorteAccountManager.saveAccount(curAccount)
                    RealNameTracking.realNameSucceed()
                    callback?.onSuccess()
                } else {
                    // A mismatch reports -20003 with an empty message and records no tracking
                    // failure.
                    callback?.onFailed(-20003, "")
                    PorteLogUtils.reportWarning("internal error in add_real_name, mid:[${curAccount?.mid}]-[${it.data?.userInfoEntity?.mid}]")
                }
            } else {
                RealNameTracking.realNameFailed()
                // Missing server code or message fall back to -20010 and the generic network text.
                callback?.onFailed(it.retCode ?: -20010, it.message ?: "网络异常，请检查网络环境后再试")
            }
        }, failure = {
            PorteH5logUtils.alarmLocalNetworkError("addRealName", it.message)
            RealNameTracking.realNameFailed()
            callback?.onFailed(
                CommonResponse.clientNetErrCode(it),
                "网络异常，请检查网络环境后再试"
            )
            LoginManager.loginRequestErrorReport(
                PorteInfo.loginBaseUrl,
                "account/ma-cn-passport/passport/addRealname",
                it.message ?: ""
            )
        })
    }


}
