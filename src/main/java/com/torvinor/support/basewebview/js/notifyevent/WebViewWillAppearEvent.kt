package com.torvinor.support.basewebview.js.notifyevent

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class WebViewWillAppearEvent : MiHoYoGameJSEvent<EmptyEventData>() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

        const val TYPE = "onWebViewWillAppear"
    }

    init {
        // Every instance carries an empty payload, so data is never left unset when the event is
        // serialized.
        data = EmptyEventData()
    }
    override val type: String
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(0)) {
                    return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                        as String
                }
            }
            // The JS side receives this event under the fixed name "onWebViewWillAppear".
            return TYPE
        }
}
