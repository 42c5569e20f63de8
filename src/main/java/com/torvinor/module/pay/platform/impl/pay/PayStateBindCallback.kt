package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.platform.PlatformApiServer
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.base.IInvokeCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Runs after a guest account is asked to bind before paying. The pay action continues only once
 * the bound account also passes combo login verification. Both failure paths report -107 with a
 * localized message and clear the preloaded web page.
 */
class PayStateBindCallback(
    private val action: () -> Unit,
    private val callback: IInvokeCallback?,
    private val executor: AbstractPayExecutor
) : BindCallback {
    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }

    override fun onFailed(msg: String?) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onFailed(java.lang.String)*/1, msg)
        if (callback != null) {
            callback.callback(
                -107,
                "mdk pay failed cause: 游客账号取消绑定.",
                MDKTools.getString("pay_failed_binding_cancelled")
            )
        }
        executor.clearPreloadWeb()
    }

    override fun onSuccess(
        guestId: String?,
        aid: String?,
        token: String?
    ) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onSuccess(java.lang.String,java.lang.String,java.lang.String)*/0, guestId, aid, token)
        // The bound account is verified as a non-guest login, with aid used as uid and token as
        // token. This switches the game over to the bound account before the payment goes on.
        val data = JSONObject()
        data.put("uid", aid)
        data.put("token", token)
        data.put("guest", false)
        ComboLoginManager.loginVerify(data, object : ComboLoginManager.IComboLoginVerifyCallback {
            override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
                RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onSuccess(com.torvinor.module.platform.PlatformApiServer${'$'}LoginVerifyEntity)*/0, verifyEntity)
                // The user data is stored before action runs, so the pay flow uses the verified
                // account's data rather than the guest's.
                PayPlatformHandler.updateUserData = verifyEntity.toMap()
                action()
            }

            override fun onFailed(code: Int, message: String) {
                RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onFailed(int,java.lang.String)*/1, code, message)
                if (callback != null) {
                    callback.callback(
                        -107,
                        "mdk pay failed cause: 游戏切换账号失败.",
                        MDKTools.getString("pay_failed_binding_failed")
                    )
                }
                executor.clearPreloadWeb()
            }

        })
    }
}
