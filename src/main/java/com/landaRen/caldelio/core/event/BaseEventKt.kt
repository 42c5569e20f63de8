@file:JvmName("BaseEventKt")

package com.landaren.caldelio.core.event

import android.util.Base64

import org.json.JSONObject

/**
 * Wraps upload content in the root envelope; eventTime is send-build time in seconds, distinct
 * from the occur and local timestamps inside uploadContent.
 */
@Suppress("MemberVisibilityCanBePrivate")
fun buildRootRequestParams(
    info: IServiceInfo, uploadContent: Map<String, Any>, msgId: String, dump: ByteArray? = null
): JSONObject {
    val rootParams = mutableMapOf<String, Any>()
    rootParams[BaseEvent.KEY_APPLICATION_ID] = info.getApplicationId()
    rootParams[BaseEvent.KEY_APPLICATION_NAME] = info.getApplicationName()
    rootParams[BaseEvent.KEY_MSG_ID] = msgId
    rootParams[BaseEvent.KEY_EVENT_TIME] = (System.currentTimeMillis() / 1000).toString()
    rootParams[BaseEvent.KEY_EVENT_ID] = info.getEventId()
    rootParams[BaseEvent.KEY_EVENT_NAME] = info.getEventName()
    rootParams[BaseEvent.KEY_UPLOAD_CONTENT] = uploadContent
    // The dump is Base64 encoded; if encoding fails the event is still sent, only without the dump
    // key.
    if (dump != null) {
        val dumpStr: String? = try {
            Base64.encodeToString(dump, Base64.DEFAULT)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
        if (dumpStr != null) {
            rootParams[BaseEvent.KEY_DUMP] = dumpStr
        }
    }
    // A copy of the map is passed so the JSON is built from a snapshot of the root params.
    return JSONObject(rootParams.toMap())
}
