package com.landaren.combo.plugin.ui

abstract class BaseInterfacePresenterWithOutSub(val currentInterfaceId: String) : IUILifecycle {

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    /**
     * Still pushed onto UIStack by showUI, with nothing to unsubscribe on destroy.
     */
    override fun needTraceUIStack(): Boolean {
        return true
    }
}
