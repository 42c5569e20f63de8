package com.torvinor.framework

import android.app.Application
import com.torvinor.framework.module.info.InfoModule
import com.torvinor.framework.utils.ComboLog
import com.landaRen.support.utils.FontNameUtils
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.interf.IInitDispatchModule
import org.json.JSONException
import org.json.JSONObject

object DispatchModule : IInitDispatchModule {
    override fun setDeviceId(params: String?) {
        InfoModule.setDeviceId(params)
    }

    override fun setEnvironmentForInit(params: String?) {
        // Wraps the env update in a SET_ENV start/end pair; either call is skipped when no
        // performance module exists.
        ComboInternal.performanceModule()?.onActionStart("SET_ENV", "LOCAL")
        InfoModule.setEnvInfo(params)
        ComboInternal.performanceModule()?.onActionEnd("SET_ENV")
    }

    override fun setEnvironment(env: Int) {

    }

    fun setEnvironmentAndGameBizForInvoke(params: String?) {
        try {
            // Null params become an empty string, which fails to parse and lands in the
            // JSONException branch.
            val jsonObject = JSONObject(params ?: "")
            // Both keys are required; a missing key throws JSONException and nothing is stored.
            val env = jsonObject.getString("env")
            val gameBiz = jsonObject.getString("game_biz")
            InfoModule.setEnvAndBizInfo(env.toIntSafely(), gameBiz)
        } catch (ex: JSONException) {
            ComboLog.e("info_set_env_and_gamebiz is not the type of json", ex)
        }
    }

    override fun setEnvironmentAndGameBizForInit(env: Int, gameBiz: String) {
        InfoModule.setEnvAndBizInfo(env, gameBiz)
    }

    override fun setLanguage(lang: String) {
    }

    override fun setLanguageForInit(lang: String?) {
        // A null language leaves the current language and every module unchanged.
        if (lang == null) {
            return
        }
        // The converted name, not the raw input, goes to InfoModule and to every built-in and
        // external module.
        val internal = FontNameUtils.getInternalLangName(lang)
        InfoModule.updateLanguage(internal)
        ModulesManager.comboModules().forEach { module ->
            module.setLanguage(internal)
        }
        ExternModulesManager.comboModules().forEach { module ->
            module.setLanguage(internal)
        }
    }

    override fun setVolume(params: String?) {
        ComboInternal.noticeInternal()?.setVolume(params)
        // The same params string sets the notice volume as text and the web view volume as an
        // integer.
        ComboInternal.webViewInternal()?.setWebViewVolume(params.toIntSafely())
    }

    override fun init(context: Application) {
    }

    /**
     * The "all" commands: each one reaches every module (language, env, volume, device id).
     */
    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, params: String?, index: Int) {
            when (functionName) {
                "set_device_id" -> setDeviceId(params)
                "set_env" -> setEnvironmentForInit(params)
                "set_env_and_gamebiz" -> setEnvironmentAndGameBizForInvoke(params)
                "set_language" -> setLanguageForInit(params)
                "set_volume" -> setVolume(params)
                else -> if (index >= 0) {
                    DefaultInvokeCallback(index, "").callback(-10, "no such method: $functionName found in combo.")
                }
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
        }
    }
}
