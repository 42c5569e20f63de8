package com.torvinor.hotfix

import com.landaren.combo.trace.H5LogProxy
import com.landaren.hotfix.runtime.event.ElektoEvent
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.Locale

object HotfixReporter {
    const val EVENT_KEY = "patch_event"
    const val DETAIL_KEY = "detail"

    @JvmField
    var runtimeDirector: RuntimeDirector? = null

    @JvmStatic
    fun reportHotfixEvent(event: ElektoEvent, detail: String) {
        if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector?.invocationDispatch(0, null, event, detail)
            return
        }
        // The event name is lowercased with the default locale and sent under patch_event, with
        // the detail text under detail.
        H5LogProxy.recordEvent(mapOf(EVENT_KEY to event.name.lowercase(Locale.getDefault()), DETAIL_KEY to detail))
    }
}
