package com.torvinor.support.localhttp

import android.app.Application
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.interf.IFontServerModule
import com.landaren.combo.interf.IGameLifecycle

object FontServerModule : IGameLifecycle, IFontServerModule {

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
}
