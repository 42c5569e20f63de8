package com.landaren.combo.config

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.utils.PackageAreaEnvUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Process-wide holder of environment configs from assets, the chosen environment, runtime and
 * package configs, and the production config.
 */
object ConfigCenter {

    var runtimeDirector: RuntimeDirector? = null

    /**
     * Must be set by init before the package config or an error toast is used, or lateinit access
     * throws.
     */
    lateinit var applicationContext: Context

    /**
     * Built on first use from applicationContext, so the first access has to come after init.
     */
    private val packageConfigLazy by lazy {
        val runtimeDirector = ConfigCenter.packageConfigRuntimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                        as  PackageConfig
        } else {
            PackageConfig(applicationContext)
        }
    }
    private var packageConfigRuntimeDirector :RuntimeDirector?=null

    private fun getPackageConfig(): PackageConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY
            ) as PackageConfig
        } else {
            return packageConfigLazy
        }
    }

    private var configs: List<EnvConfig> = mutableListOf()

    /**
     * Unset until init; calling currentConfig() or loadConfig with an unknown env before init
     * throws because it falls back to this field.
     */
    private lateinit var currentConfig: EnvConfig

    private val prodConfig = ComboProdConfig()

    private lateinit var runtimeConfig: RuntimeConfig

    fun init(context: Context) {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, context)
        } else {
            // Context is stored before anything else so the error toast and lazy package config
            // can use it during the steps below.
            applicationContext = context;
            // 首次运行时，从 assets 获取各个环境可选配置信息
            configs = loadEnvConfiguration(context)
            // 首次运行时，从 assets 获取运行时的配置信息
            runtimeConfig = loadRuntimeConfiguration(context)
            // 获取环境变量并完成全局第一次初始化
            currentConfig = loadConfig(PackageAreaEnvUtils.getDefaultConfigEnv(context))
            // Loads the cached production config after the env is chosen; the network pull happens
            // elsewhere.
            prodConfig.init(context) //读取线上的配置

            // Passes the package config as JSON to extern modules, which creates the lazy package
            // config at this point.
            ExternModulesManager.getComboExternContext().packageConfig = packageConfigJSONObject()
        }
    }

    private fun loadEnvConfiguration(context: Context): List<EnvConfig> {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(
                2,
                this,
                context
            ) as List<EnvConfig>
        }
        // Expects a JSON array of EnvConfig in assets; a missing file or bad JSON throws out of
        // init.
        context.assets.open("server_env_config.json").bufferedReader().use {
            return Gson().fromJson(
                it.readText(), object : TypeToken<List<EnvConfig>>() {}.type
            )
        }
    }

    private fun loadRuntimeConfiguration(context: Context): RuntimeConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return runtimeDirector.invocationDispatch(
                3,
                this,
                context
            ) as RuntimeConfig
        } else {
            context.assets.open("runtime_config.json").bufferedReader().use {
                return RuntimeConfig(it.readText())
            }
        }
    }

    /**
     * 设置多环境下的配置
     */
    fun setEnv(env: Int) {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, env)
        } else {
            // An unknown env keeps the current config and shows a toast; nothing throws.
            currentConfig = loadConfig(env)
        }
    }

    fun setEnv(env: Int, gameBiz: String) {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, env, gameBiz)
        } else {
            currentConfig = loadConfig(env, gameBiz)
        }
    }

    /**
     * 获取配置到运行时
     */
    fun loadConfig(env: Int): EnvConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return runtimeDirector.invocationDispatch(
                6,
                this,
                env
            ) as EnvConfig
        } else {
            // The first entry whose env matches wins, so later duplicates of the same env are
            // never picked.
            configs.find {
                it.env == env
            }.apply {
                if (this == null) showErrorToast("cannot find env: $env in runtime configurations.")
            }?.run {
                return this
            } ?: return currentConfig
        }
    }

    fun loadConfig(env: Int, gameBiz: String): EnvConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return runtimeDirector.invocationDispatch(
                7,
                this,
                env,
                gameBiz
            ) as EnvConfig
        } else {
            // An empty gameBiz means match by env alone.
            if (gameBiz == "") return loadConfig(env)
            // Both env and gameBiz must match; getOrNull turns the -1 from indexOfFirst into null.
            return configs.getOrNull(configs.indexOfFirst {
                it.env == env && it.gameBiz == gameBiz
            }).apply {
                if (this == null) showErrorToast("cannot find env=$env && biz=$gameBiz in runtime configurations.")
            } ?: return currentConfig
        }
    }

    /**
     * 当前配置
     */
    fun currentConfig(): EnvConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return runtimeDirector.invocationDispatch(
                8,
                this,
                *ArrayHelper.EMPTY
            ) as EnvConfig
        } else {
            return currentConfig
        }
    }

    /**
     * 所有配置
     */
    fun configurations(): List<EnvConfig> {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return runtimeDirector.invocationDispatch(
                9,
                this,
                *ArrayHelper.EMPTY
            ) as List<EnvConfig>
        } else {
            return configs
        }
    }

    /**
     * runtime配置
     */
    fun runtimeConfig(): RuntimeConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return runtimeDirector.invocationDispatch(
                10,
                this,
                *ArrayHelper.EMPTY
            ) as RuntimeConfig
        } else {
            return runtimeConfig
        }
    }

    fun prodConfig(): ComboProdConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            return runtimeDirector.invocationDispatch(
                11,
                this,
                *ArrayHelper.EMPTY
            ) as ComboProdConfig
        } else {
            return prodConfig
        }
    }

    fun packageConfig(): PackageConfig {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            return runtimeDirector.invocationDispatch(
                12,
                this,
                *ArrayHelper.EMPTY
            ) as PackageConfig
        } else {
            return getPackageConfig()
        }
    }

    fun packageConfigJSONObject(): JSONObject {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            return runtimeDirector.invocationDispatch(
                13,
                this,
                *ArrayHelper.EMPTY
            ) as JSONObject
        } else {
            return getPackageConfig().packageConfig()
        }
    }

    /**
     * 弹出错误Toast
     */
    private fun showErrorToast(message: String) {
        val runtimeDirector = ConfigCenter.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, message)
        } else {
            // Runs on whatever thread loadConfig is called from; Toast needs a Looper thread.
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
        }
    }

}
