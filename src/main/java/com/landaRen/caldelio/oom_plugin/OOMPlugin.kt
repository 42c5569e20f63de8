package com.landaren.caldelio.oom_plugin

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import com.landaren.caldelio.core.info.ACCBaseConfig
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.log.getLog
import com.landaren.caldelio.oom_plugin.core.OOMManager
import java.io.File

class OOMPlugin(private val config: OOMConfig) : BasePlugin<ACCBaseConfig>() {

    /**
     * This is null until the plugin has a context.
     */
    private val sp: SharedPreferences? by lazy {
        context?.getSharedPreferences(SP_OOM_INFO, Context.MODE_PRIVATE)
    }
    /**
     * If the directory cannot be resolved, this is an empty string; when context is null, the path
     * text starts with "null".
     */
    private val mOOMDir: String by lazy {
        var oomDir = ""
        try {
            val externalDir = context?.getExternalFilesDir("")
            if (context != null && externalDir == null) {
                return@lazy oomDir
            }
            val dir = "${externalDir?.absolutePath}$OOM_PATH"
            val file = File(dir)
            if (!file.exists()) {
                file.mkdirs()
            }
            oomDir = dir
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        oomDir
    }

    private var mOOMManager: OOMManager? = null

    override fun init() {
        // The flag is static, so only the first OOMPlugin instance in the process ever starts a
        // manager.
        if (sIsOOMPluginInit) {
            return
        }
        // Without a context no manager is created, yet the flag is still set, so a later init call
        // will not retry.
        context?.let {
            val manager = OOMManager(it, this, sp, mOOMDir, config)
            mOOMManager = manager
            manager.start()
        }
        sIsOOMPluginInit = true
    }

    override val NAME get() = OOM_PLUGIN_NAME

    override val ID get() = 1008

    override fun parseInitACCConfigData(data: Any): ACCBaseConfig? {
        accConfig = ACCBaseConfig()
        return accConfig
    }

    override val VERSION get() = "2.4.9"

    override fun destroy() {
    }

    override fun start() {
    }

    override fun stop() {
    }

    /**
     * 仅当 [android.os.Build.VERSION.SDK_INT] >= 30 时返回启动追踪信息，否则返回空表
     */
    override fun getStartUpTraceInfo(): Map<String, Any> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            super.getStartUpTraceInfo()
        } else {
            // An empty map rather than null, so callers need no null check below API 30.
            mutableMapOf()
        }
    }

    /**
     * 用户主动退出应用时调用
     */
    fun setUserQuit() {
        // This is a no-op if init never created a manager.
        mOOMManager?.setUserEnterOrQuit(true)
    }

    companion object {
        const val OOM_PLUGIN_NAME = "OOMPlugin"

        private const val SP_OOM_INFO = "sp_oom_info"
        private const val OOM_PATH = "/caldelioOOM/"
        const val START_ACCURATE_OOM_CALLBACK_INTERVAL = 800L

        @Volatile
        var sIsAccurateOOM = false

        @Volatile
        private var sIsOOMPluginInit = false

        /**
         * Each call registers a new callback that is never unregistered, so this should be called
         * once.
         */
        @Synchronized
        fun registerMemoryComponentCallback(context: Context, earlyStartTimeStamp: Long) {
            val memoryComponentCallback: ComponentCallbacks2 = object : ComponentCallbacks2 {
                override fun onTrimMemory(level: Int) {
                    val currentTimeStamp = System.currentTimeMillis()
                    val deltaTime = currentTimeStamp - earlyStartTimeStamp
                    // A trim-memory signal within 800 ms of earlyStartTimeStamp marks the run as
                    // accurate OOM; later signals never clear the flag.
                    if (deltaTime < START_ACCURATE_OOM_CALLBACK_INTERVAL) {
                        getLog().v("OOMPlugin", "start onTrimMemory earlyStartTime:$earlyStartTimeStamp currentTimeStamp:$currentTimeStamp")
                        sIsAccurateOOM = true
                    }
                }

                override fun onConfigurationChanged(newConfig: Configuration) {
                }

                override fun onLowMemory() {
                }
            }
            context.registerComponentCallbacks(memoryComponentCallback)
        }
    }
}
