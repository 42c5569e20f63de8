package com.torvinor.support.basewebview.js.notifyevent

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class EmptyEventData : EventData {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun toJSON(): JSONObject {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                    as JSONObject
            }
        }
        // The event carries no fields, so an empty JSON object is sent as its payload.
        return JSONObject()
    }
}
