package com.torvinor.hotfix

import android.app.Application
import android.content.Context
import android.util.Log
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IHotfixModuleInternal
import com.landaren.hotfix.runtime.Elekto
import com.landaren.hotfix.runtime.ElektoConfig
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.hotfix.runtime.patch.supervisor.PlatPatchSupervisor
import org.json.JSONObject

object HotfixModule : IHotfixModuleInternal {
    @JvmField
    var runtimeDirector: RuntimeDirector? = null

    @JvmField
    var appId = 1953442255

    @JvmField
    var env = "release"
    const val ELEKTO_SP_KEY = "elekto_enable_key"
    const val ELEKTO_FUNC_ENABLE = "func_enable"
    const val ELEKTO_APP_ID = "elekto_app_id"

    @JvmField
    @Volatile
    var isInit = false

    override fun init(context: Application) {
        // Each method first asks runtimeDirector with its own index. When that index is
        // redirected, the call and its arguments go to invocationDispatch and the body below is
        // skipped. The indexes are distinct within this object.
        if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector?.invocationDispatch(0, this, context)
            return
        }
        // This must run before initElekto, because PlatPatchSupervisor reads appId when it is
        // built. A changed appId is only picked up if it is set before this point.
        prepareConfig()
        // Hotfix starts when the key was never saved or was saved as true. Only an explicit false,
        // written by enableHotfix(false), skips it. Otherwise initialization waits for the prod
        // config to report ready.
        if (!PreferenceTools.containsKey(context as Context, ELEKTO_SP_KEY) ||
            PreferenceTools.getBoolean(context as Context, ELEKTO_SP_KEY)
        ) {
            // 未被主动关闭，执行热更初始化
            ConfigCenter.prodConfig().registerConfigReadyCallback(
                object : ComboProdConfig.IConfigReadyCallback {
                    override fun whenReady(config: Map<String, Any>) {
                        initElekto(context)
                    }

                    override fun whenFail(config: Map<String, Any>) {
                    }
                }
            )
        }
    }

    override fun setEnvironment(env: Int) {
        if (runtimeDirector?.isRedirect(1) == true) {
            runtimeDirector?.invocationDispatch(1, this, env)
            return
        }
        // Only 0 and 6 are mapped. Any other value leaves env unchanged. env is read when
        // initElekto builds the supervisor, so it has to be set before then to take effect.
        when (env) {
            0 -> this.env = "release"
            6 -> this.env = "dev"
        }
    }

    override fun setLanguage(lang: String) {
        if (runtimeDirector?.isRedirect(2) == true) {
            runtimeDirector?.invocationDispatch(2, this, lang)
            return
        }
    }


    fun enableHotfix(enable: Boolean) {
        if (runtimeDirector?.isRedirect(3) == true) {
            runtimeDirector?.invocationDispatch(3, this, enable)
            return
        }
        if (enable) {
            // This initializes right away instead of waiting for the config-ready callback. If
            // init already ran, the isInit guard makes it a no-op. The saved true means init will
            // also be attempted on later launches.
            initElekto(ComboApplication.getContext())
            PreferenceTools.saveBoolean(ComboApplication.getContext(), ELEKTO_SP_KEY, true)
        } else {
            // The patch is uninstalled only if Elekto was initialized. isInit is cleared either
            // way, so a later enableHotfix(true) runs the full init again.
            if (isInit) {
                Elekto.instance().uninstallPatch()
            }
            isInit = false
            PreferenceTools.saveBoolean(ComboApplication.getContext(), ELEKTO_SP_KEY, false)
        }
    }

    private fun prepareConfig() {
        if (runtimeDirector?.isRedirect(4) == true) {
            runtimeDirector?.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
        val hotfixConfig = ConfigCenter.packageConfig().hotFixConfig()
        val appId = hotfixConfig.optString(ELEKTO_APP_ID)

        try {
            // optString gives "" for a missing key, so a missing or empty value keeps the default
            // appId. A non-numeric value makes toInt throw. The exception is logged and the
            // default is also kept.
            if (appId?.isNotEmpty() == true) {
                this.appId = appId.toInt()
            }
        } catch (e: Exception) {
            Log.e("elekto", "prepareConfig Exception:${e.message}")
        }
    }

    override fun getPatchVersion(): String? {
        if (runtimeDirector?.isRedirect(5) == true) {
            return runtimeDirector?.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String?
        }
        // Returns null before Elekto is initialized, and also when there is no current patch.
        return if (Elekto.instance().hasInit()) {
            Elekto.instance().currentPatch()?.version()
        } else null
    }

    /**
     * 初始化热更
     */
    private fun initElekto(context: Context) {
        if (runtimeDirector?.isRedirect(6) == true) {
            runtimeDirector?.invocationDispatch(6, this, context)
            return
        }
        // Both the config-ready callback and enableHotfix(true) can reach this point. The flag
        // keeps Elekto from being initialized twice.
        if (isInit) {
            return
        }
        // This is paired with onActionEnd below. If anything between them throws, the end is never
        // recorded.
        ComboInternal.performanceModule()?.onActionStart("HOTFIX_INIT", "LOCAL")
        Log.d("elekto", "init elekto")
        val patchSupervisor =
            PlatPatchSupervisor(
                context, env,
                appId, SDKInfo.game(), SDKInfo.channelId.toString(),
                SDKInfo.deviceId(), SDKInfo.comboVersion
            )
        val config = ElektoConfig.Builder(context)
            .registerPatchSupervisor(patchSupervisor)
            .registerReporter { event, detail ->
                if (runtimeDirector?.isRedirect(7) == true) {
                    // The reporter and install callbacks pass null as the receiver, unlike the
                    // method redirects, which pass this.
                    runtimeDirector?.invocationDispatch(7, null, event, detail)
                    return@registerReporter
                }
                Log.d("elekto", "code: ${event.code}, detail: $detail")
                HotfixReporter.reportHotfixEvent(event.apply { }, detail)
            }
            .build()
        Elekto.instance().init(config)
        // The flag is set only after init returns. If init throws, it stays false and a later call
        // tries again.
        isInit = true

        Elekto.instance()
            .delegateInstallPatch { result ->
                if (runtimeDirector?.isRedirect(8) == true) {
                    runtimeDirector?.invocationDispatch(8, null, result)
                    return@delegateInstallPatch
                }
                Log.d("elekto", "apply result: $result")
            }

        ComboInternal.performanceModule()?.onActionEnd("HOTFIX_INIT")

    }

    object Dispatcher : IComboDispatcher {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null

        @Override
        override fun invoke(functionName: String, params: String?, callbackId: Int) {
            if (runtimeDirector?.isRedirect(0) == true) {
                runtimeDirector?.invocationDispatch(0, this, functionName, params, callbackId)
                return
            }
            // Null or malformed params become an empty object. For func_enable,
            // optBoolean("enable") then yields false, which disables hotfix and saves that choice.
            val jsonParams = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            if (functionName == ELEKTO_FUNC_ENABLE) {
                enableHotfix(jsonParams.optBoolean("enable"))
                return

            }
            // A negative callbackId means the caller expects no callback. Unknown names get code
            // -10.
            if (callbackId >= 0) {
                DefaultInvokeCallback(callbackId, "").callback(
                    -10,
                    "no such method: $functionName found in combo."
                )
            }
        }

        @Override
        override fun invokeReturn(functionName: String, params: String?): String {
            if (runtimeDirector?.isRedirect(1) == true) {
                return runtimeDirector?.invocationDispatch(1, this, functionName, params) as String
            }
            val jsonParams = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            // No function name is matched here, so every call returns the -10 error JSON. Note
            // that ret is a string, not a number.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${javaClass.name}\"}"
        }

    }
}
