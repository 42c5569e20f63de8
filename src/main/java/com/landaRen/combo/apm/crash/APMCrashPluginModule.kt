package com.landaren.combo.apm.crash

import android.app.Application
import com.landaren.combo.extern.api.IComboExternContext
import com.landaren.combo.extern.api.IComboExternInterface
import com.landaren.combo.module.apm.CaldelioPluginManager

object APMCrashPluginModule : IComboExternInterface {
    private var comboExternContext: IComboExternContext? = null

    /**
     * Stores the context and registers the crash listener; the remaining callbacks are no-ops.
     */
    override fun init(context: Application, comboExternContext: IComboExternContext) {
        this.comboExternContext = comboExternContext
        CaldelioPluginManager.registerCrashPluginListener(CrashPluginImpl)
    }

    override fun setLanguage(lang: String) {}

    override fun setEnvironment(env: Int) {}

    override fun onGameInitStart() {}

    override fun onGameInitSuccess() {}

    override fun onGameEnter(userId: String, region: String) {}

    override fun onGameExit() {}

    override fun onGameReconnection() {}
}
