package com.landaRen.sdk.platform.config

import org.json.JSONObject

/**
 * Callback carrying a result string and supplying its key as JSON.
 */
interface GeeSubscriber {
    fun onSuccess(result: String?)
    fun getGeeKey(): JSONObject
}
