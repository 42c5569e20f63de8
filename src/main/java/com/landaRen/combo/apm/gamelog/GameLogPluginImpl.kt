package com.landaren.combo.apm.gamelog

import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.gamelog_plugin.EngineType
import com.landaren.caldelio.gamelog_plugin.GameLogConfig
import com.landaren.caldelio.gamelog_plugin.GameLogPlugin
import com.landaren.combo.module.apm.IGameLogPluginListener

object GameLogPluginImpl : IGameLogPluginListener {
    private var gamelogPlugin: GameLogPlugin? = null

    override fun buildPlugin(param: Map<String, Any?>): BasePlugin<*> {
        // Falls back to Unity when init has not stored a context yet; Unreal is chosen only when a
        // context reports a non-Unity environment.
        val engineType = if (APMGameLogModule.comboExternContext == null
            || APMGameLogModule.comboExternContext?.isUnityEnv == true) EngineType.Unity else EngineType.Unreal
        // 仅导入 Builder 使用到的参数
        val gamelogConfig = GameLogConfig.Builder().apply {
            this.engineType = engineType
        }.build()

        return GameLogPlugin(gamelogConfig).apply {
            // Kept so start and report reach this instance; both are no-ops before buildPlugin.
            gamelogPlugin = this
        }
    }

    override fun start() {
        gamelogPlugin?.start()
    }

    override fun report(
        logType: String,
        stackTrace: String,
        title: String,
        isHighPriority: Boolean,
        customData: Map<String, String>?
    ) {
        // Reports are silently dropped while no plugin has been built.
        return gamelogPlugin?.report(
            logType = logType,
            stackTrace = stackTrace,
            title = title,
            isHighPriority = isHighPriority,
            customData = customData
        ) ?: run {
            return
        }
    }
}
