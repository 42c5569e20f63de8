package com.torvinor.module.ua

import android.app.Application
import com.torvinor.module.ua.constants.UADomain
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.interf.IUAModule
import com.landaren.combo.interf.IUAModuleInternal
import org.json.JSONObject

object UAModule:IUAModuleInternal {
    private var skipUA = false

    /**
     * 是否处理登录后的内部用户协议
     */
    override val isEnable: Boolean
        get() = UserAgreementHandler.instance.internalUaEnable

    /**
     * 调用方不关心结果时传 null，这里换成什么也不做的回调
     */
    private fun IUAModule.IUACallback?.orEmpty(): IUAModule.IUACallback = this ?: object : IUAModule.IUACallback {
        override fun onShown() {}
        override fun onAccept() {}
        override fun onRefuse() {}
        override fun onSkip(reason: String) {}
    }

    private fun IUAModule.IUAActivityCallback?.orEmpty(): IUAModule.IUAActivityCallback =
        this ?: object : IUAModule.IUAActivityCallback {
            override fun onActivityFinish(isAccepted: Boolean) {}
        }
    override fun setSkipFlag(skip: Boolean) {
        skipUA = skip
    }

    override fun setEnable(enable: Boolean) {
        UserAgreementHandler.instance.setEnable(enable)
    }

    override fun showWithToken(params: String,callback: IUAModule.IUACallback) {
        // When skipUA is set, onSkip is called at once and the callback is never registered with
        // CallbackManager.
        if (skipUA) {
            callback.onSkip("auto test skip")
            return
        }
        // The callback is registered before the handler call, and the same callback is also passed
        // to the handler.
        CallbackManager.registerCallback(callback)
        UserAgreementHandler.instance.showWithToken(params,callback)
    }

    override fun setDataReporter(reporter: (Boolean, Boolean, Any?) -> Unit) {
        // The handler reports null for "no marketing agreement"; the reporter takes it as unchecked.
        UserAgreementHandler.dataReporter = { show, check, data -> reporter(show == true, check == true, data) }
    }

    override fun hide() {
        UserAgreementHandler.instance.hide()
    }

    override fun show(callback: IUAModule.IUACallback?) {
        val callback = callback.orEmpty()
        if (skipUA) {
            callback.onSkip("auto test skip")
            return
        }
        CallbackManager.registerCallback(callback)
        UserAgreementHandler.instance.showUserAgreement(callback)
    }

    /**
     * The passed IInvokeCallback, obj and test are not used here; the inner callback has empty
     * bodies, so no result reaches the invoker.
     */
    fun show(callback: IInvokeCallback,obj: Any?,test: String) {
        show(object : IUAModule.IUACallback {
            override fun onShown() {
            }

            override fun onAccept() {
            }

            override fun onRefuse() {
            }

            override fun onSkip(msg: String) {
            }
        })
    }

    override fun showWithParams(params: String, callback: IUAModule.IUACallback?,activityCallback: IUAModule.IUAActivityCallback?) {
        val callback = callback.orEmpty()
        val activityCallback = activityCallback.orEmpty()
        if (skipUA){
            callback.onSkip("auto test skip")
            return
        }
        CallbackManager.registerCallback(callback)
        // Both callbacks are registered before the agreement is shown.
        CallbackManager.registerActivityFinishCallback(activityCallback)
        UserAgreementHandler.instance.showUserAgreementWithParams(params,callback)
    }

    override fun showWithParams(params: String,callback: IUAModule.IUACallback?) {
        val callback = callback.orEmpty()
        if (skipUA) {
            callback.onSkip("auto test skip")
            return
        }
        CallbackManager.registerCallback(callback)
        UserAgreementHandler.instance.showUserAgreementWithParams(params,callback)
    }

    override fun showWithParamsCompliance(params: String,callback: IUAModule.IUACallback?) {
        val callback = callback.orEmpty()
        if (skipUA) {
            callback.onSkip("auto test skip")
            return
        }
        CallbackManager.registerCallback(callback)
        // The Compliance variants go through showUserAgreementWithParamsV2 instead of
        // showUserAgreementWithParams.
        UserAgreementHandler.instance.showUserAgreementWithParamsV2(params,callback)
    }

    override fun showWithParamsCompliance(params: String,callback: IUAModule.IUACallback?,activityCallback: IUAModule.IUAActivityCallback?) {
        val callback = callback.orEmpty()
        val activityCallback = activityCallback.orEmpty()
        if (skipUA) {
            callback.onSkip("auto test skip")
            return
        }
        CallbackManager.registerCallback(callback)
        CallbackManager.registerActivityFinishCallback(activityCallback)
        UserAgreementHandler.instance.showUserAgreementWithParamsV2(params,callback)
    }

    override fun getCurrentUserAgreementUrl(): String {
        // channelId is an Int, so its string is never empty and the "0.0.0" fallback is never
        // used.
        val channelId = UAContext.channelId.toString().ifEmpty {
            "0.0.0"
        }
        // The first argument picks the agreement kind: 1 here, 2 privacy, 4 minors, 5 third party.
        return UADomain.getAgreementUrl(
            1,
            appId = UAContext.appId ?: "",
            UAContext.language,
            channelId = channelId,
            UAContext.gameBiz
        )
    }

    override fun getCurrentPrivacyAgreementUrl(): String {
        val channelId = UAContext.channelId.toString().ifEmpty {
            "0.0.0"
        }
        return UADomain.getAgreementUrl(
            2,
            appId = UAContext.appId ?: "",
            UAContext.language,
            channelId = channelId,
            UAContext.gameBiz
        )
    }

    override fun getCurrentMinorsAgreementUrl(): String {
        val channelId = UAContext.channelId.toString().ifEmpty {
            "0.0.0"
        }
        return UADomain.getAgreementUrl(
            4,
            appId = UAContext.appId ?: "",
            UAContext.language,
            channelId = channelId,
            UAContext.gameBiz
        )
    }

    override fun getCurrentThirdPartyAgreementUrl(): String {
        val channelId = UAContext.channelId.toString().ifEmpty {
            "0.0.0"
        }
        return UADomain.getAgreementUrl(
            5,
            appId = UAContext.appId ?: "",
            UAContext.language,
            channelId = channelId,
            UAContext.gameBiz
        )
    }

    /**
     * Left empty; resources and the repository are loaded elsewhere on demand.
     */
    override fun init(context: Application) {
    }

    override fun setEnvironment(env: Int) {
        // The handler takes the environment as a string, for example 2 becomes "2".
        UserAgreementHandler.instance.setEnv(env.toString())
    }

    override fun setLanguage(lang: String) {
        UserAgreementHandler.instance.setLanguage(lang)
    }

    object Dispatcher : IComboDispatcher {

        override fun invoke(
            functionName: String,
            params: String?,
            index: Int
        ) {
            // Null or malformed params become an empty JSONObject, so the opt calls below return
            // null or "" instead of throwing.
            val obj = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            if (functionName == "show_user_agreement") {
                UAModule.show(
                    DefaultInvokeCallback(index, "show_user_agreement"),
                    obj.opt("obj"),
                    obj.optString("test")
                )
                return
            }
            // A negative index means the caller expects no reply, so the unknown-method error is
            // sent only for index 0 or above.
            if (index >= 0) {
                DefaultInvokeCallback(index, "").callback(
                    -10,
                    "no such method: $functionName found in combo."
                )
            }
        }

        override fun invokeReturn(
            functionName: String,
            params: String?
        ): String {
            val obj = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            // No function is handled here; every call returns the -10 error JSON, and the parsed
            // params are not used.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this.javaClass.name}\"}"
        }
    }
}
