package com.landaren.caldelio.crash_plugin

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import xcrash.TombstoneManager
import xcrash.TombstoneParser

/**
 * Key data and custom data that go into every tombstone. xCrash keeps none itself, so they are
 * written into the tombstone as sections when the crash is handled (CrashHandler), where the
 * tombstone parser reads them back by name (see readBack).
 */
internal object CrashKeyData {
    private val keyData = ConcurrentHashMap<String, String>()
    private val customData = ConcurrentHashMap<String, String>()

    /** The parser's own keys; every other section of a parsed tombstone is one written here. */
    private val xcrashKeys = TombstoneParser::class.java.fields
        .filter { it.name.startsWith("key") }
        .map { it.get(null) as String }
        .toSet()

    fun setKeyData(key: String?, value: String?) {
        if (key.isNullOrEmpty()) return
        keyData[key] = value ?: ""
    }

    fun setCustomData(key: String?, value: String?) {
        if (key.isNullOrEmpty()) return
        customData[key] = value ?: ""
    }

    /**
     * Writes the key data, then the given params (which win over key data of the same name); a
     * tombstone without CustomData gets the custom data set so far. Empty values are left out.
     */
    fun appendExtraData(logPath: String, params: Map<String, String>) {
        val all = LinkedHashMap<String, String>(keyData)
        all.putAll(params)
        if (!all.containsKey("CustomData") && customData.isNotEmpty()) {
            all["CustomData"] = JSONObject(customData.toMap()).toString()
        }
        all.forEach { (key, value) ->
            if (value.isNotEmpty() && !TombstoneManager.appendSection(logPath, key, value)) {
                throw IllegalStateException("append $key to $logPath failed")
            }
        }
    }

    /**
     * The parser keeps a section's closing line break; the values written here get it taken off.
     */
    fun readBack(parsed: MutableMap<String, String>) {
        parsed.keys.filter { it !in xcrashKeys }.forEach { key ->
            parsed[key] = parsed[key]!!.removeSuffix("\n")
        }
    }
}
