/*
 * Ties the local font HTTP server to the game and app lifecycle. init builds the server through
 * LocalHttpManager, game init success marks the game as initialised and starts the server, and
 * game exit stops it. An application observer, registered when the object is first used, restarts
 * the server on foreground only once game init has succeeded, and stops it on background. The
 * other lifecycle calls do nothing, and the nested Dispatcher answers every call with an error.
 */
package com.torvinor.support.localhttp

import android.app.Application
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.interf.IFontServerModule
import com.landaren.combo.interf.IGameLifecycle
import org.json.JSONObject

object FontServerModule : IGameLifecycle, IFontServerModule {

    /**
     * Set once game init succeeds and not cleared anywhere in this object, so foreground restarts
     * keep happening after onGameExit.
     */
    private var hasGameInit = false

    override fun init(context: Application) {
        LocalHttpManager.instance.init(context)
    }

    override fun setLanguage(lang: String) {
        return
    }

    override fun setEnvironment(env: Int) {
        return
    }

    override fun onGameEnter(userId: String, region: String) {
        return
    }

    override fun onGameInitStart() {
        return
    }

    override fun onGameInitSuccess() {
        hasGameInit = true
        LocalHttpManager.instance.start()
    }

    override fun onGameReconnection() {
        return
    }

    override fun onGameExit() {
        LocalHttpManager.instance.stop()
    }

    /**
     * Runs on first access to the object, so the observer exists as soon as init or any other
     * member has been touched.
     */
    init {
        LifecycleObservable.registerApplicationObserver(object : LifecycleObservable.ApplicationLifecycleCallback {
            override fun onForeground() {
                if (!hasGameInit) {
                    return
                }
                LocalHttpManager.instance.start()
            }

            override fun onBackground() {
                LocalHttpManager.instance.stop()
            }
        })
    }

    /**
     * This module offers the game no command of its own, so every function name gets -10.
     */
    internal object Dispatcher : IComboDispatcher {

        override fun invoke(functionName: String, params: String?, index: Int) {
            val paramsLegal = params ?: ""
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            // Only a non-negative index gets the -10 callback; a negative index returns silently.
            if (index >= 0) {
                DefaultInvokeCallback(index, "")
                    .callback(
                        -10,
                        "no such method: $functionName found in combo."
                    )
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramsLegal = params ?: ""
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            // ret is sent as the string "-10", and the message names this Dispatcher class instead
            // of the combo text used in invoke.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
        }
    }
}
