package com.landaren.sdk.payplatform.report

import org.json.JSONObject

internal object EventTrackVersionInfo : () -> JSONObject {

    /**
     * Builds a fresh object on every call, so callers may modify it.
     */
    override fun invoke(): JSONObject = JSONObject().apply {
        put("clientVersion", "2.54.0")
        put("logVersion", "1.0")
    }

}
