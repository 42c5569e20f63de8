package com.landaren.combo.apm.gamelog

import android.app.Application
import com.landaren.combo.extern.api.IComboExternContext
import com.landaren.combo.extern.api.IComboExternInterface
import com.landaren.combo.module.apm.CaldelioPluginManager

object APMGameLogModule : IComboExternInterface {
    /**
     * Public so GameLogPluginImpl can read it; it stays null until init runs.
     */
    var comboExternContext: IComboExternContext? = null

    override fun init(context: Application, comboExternContext: IComboExternContext) {
        this.comboExternContext = comboExternContext
        CaldelioPluginManager.registerGameLogPluginListener(GameLogPluginImpl)
    }

    override fun setLanguage(lang: String) {}

    override fun setEnvironment(env: Int) {}

    override fun onGameInitStart() {}

    override fun onGameInitSuccess() {}

    override fun onGameEnter(userId: String, region: String) {}

    override fun onGameExit() {}

    override fun onGameReconnection() {}
}
