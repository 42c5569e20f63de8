package com.torvinor.module.share.sora

import android.app.Application

import com.torvinor.openapi.ComboApplication
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.interf.IShareModule

import org.json.JSONObject

object ShareModule : IShareModule {

    /**
     * Adapts an invoke callback to the share callback interface.
     */
    fun share(params: String, invokeCallback: IInvokeCallback?) {
        share(params, InvokeShareCallback(invokeCallback))
    }

    override fun share(params: String, callback: IShareModule.IShareCallback) {
        ShareHandler.instance.share(params, callback)
    }

    override fun setEnvironment(env: Int) {
    }

    override fun init(context: Application) {
    }

    override fun onGameInitStart() {
    }

    /**
     * The handler is set up only after game init succeeds, not in init().
     */
    override fun onGameInitSuccess() {
        ShareHandler.instance.init(ComboApplication.getContext())
    }

    override fun onGameEnter(userId: String, region: String) {
    }

    override fun onGameReconnection() {
    }

    override fun usableShareChannel(): String {
        return ShareHandler.instance.usableShareChannels();
    }

    override fun onGameExit() {
    }

    override fun setLanguage(lang: String) {
    }

    /**
     * Routes calls by function name; unknown names get code -10.
     */
    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, params: String?, index: Int) {
            // A null params becomes an empty string before parsing and forwarding.
            val param = params ?: ""
            // Parse errors fall back to an empty object; json is not otherwise used.
            val json = try {
                JSONObject(param)
            } catch (exception: Exception) {
                JSONObject()
            }
            when (functionName) {
                "share" -> {
                    ShareModule.share(param, DefaultInvokeCallback(index, functionName))
                }
                else -> if (index >= 0) {
                    DefaultInvokeCallback(index, "").callback(
                        -10,
                        "no such method: $functionName found in combo."
                    )
                }
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val json = try {
                JSONObject(params ?: "")
            } catch (exception: Exception) {
                JSONObject()
            }
            when (functionName) {
                "platforms" -> return ShareModule.usableShareChannel().toString()
            }
            // Unknown names return a JSON error with ret "-10" as a string.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${javaClass.name}\"}"
        }

    }
}
