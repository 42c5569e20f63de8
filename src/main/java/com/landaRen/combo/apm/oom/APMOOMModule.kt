package com.landaren.combo.apm.oom

import android.app.Application
import com.landaren.combo.extern.api.IComboExternContext
import com.landaren.combo.extern.api.IComboExternInterface
import com.landaren.combo.module.apm.CaldelioPluginManager

/**
 * Connects the OOM plugin to the APM manager at init. Every game lifecycle hook below is a
 * deliberate no-op.
 */
object APMOOMModule : IComboExternInterface {
    override fun init(
        context: Application,
        comboExternContext: IComboExternContext
    ) {
        // Registering only the listener does not start monitoring; the manager later calls
        // buildPlugin and start.
        CaldelioPluginManager.registerOOMPluginListener(OOMPluginImpl)
    }

    override fun onGameInitStart() {
    }

    override fun onGameInitSuccess() {
    }

    override fun onGameReconnection() {
    }

    override fun onGameExit() {
    }

    override fun onGameEnter(userId: String, region: String) {
    }

    override fun setLanguage(lang: String) {
    }

    override fun setEnvironment(env: Int) {
    }
}
