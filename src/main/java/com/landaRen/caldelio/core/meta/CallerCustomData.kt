package com.landaren.caldelio.core.meta

import com.landaren.caldelio.log.log
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Holds caller key/value pairs whose JSON form is capped at MAX_ATTRIBUTE_VALUE_LENGTH characters
 * in total.
 */
class CallerCustomData {
    private val attributes: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    @Synchronized
    private fun setCustomKeyInner(key: String?, value: String?): Boolean {

        if (key.isNullOrEmpty()) {
            log.w(TAG, "CustomData key must not be null or empty")
            return false
        }

        val valueLength = if (value.isNullOrEmpty()) 0 else value.length
        // The limit is checked against the serialized JSON of the whole map, so quotes, braces and
        // separators count too.
        val mapLength = JSONObject(attributes.toMap()).toString().length
        val messageLength = valueLength + key.length

        // An overwrite is measured as if added, since the old value is still in mapLength, so
        // replacing near the limit can be refused.
        if (mapLength + messageLength > MAX_ATTRIBUTE_VALUE_LENGTH) {
            log.w(
                    TAG, "CustomData exceeded the length limit, key: $key," +
                    " current map length: $mapLength byte," +
                    " current message length: $messageLength byte," +
                    " limit: $MAX_ATTRIBUTE_VALUE_LENGTH byte"
            )
            return false
        }

        // A null value is stored as an empty string because the map rejects nulls.
        attributes[key] = value ?: ""

        log.i(TAG, "current CustomData length = ${JSONObject(attributes.toMap()).toString().length}")
        return true
    }

    /**
     * Any exception, including from JSON building, is turned into false so callers never see a
     * throw.
     */
    fun setCustomKey(key: String?, value: String?): Boolean {
        return try {
            setCustomKeyInner(key, value)
        } catch (e: Throwable) {
            false
        }
    }

    fun getCustomKeys(): Map<String, String> {
        // A live read-only view, not a copy; later writes show through it.
        return Collections.unmodifiableMap(attributes)
    }

    companion object {
        private const val TAG = "CallerCustomData"

        /**
         * 6144 characters; the log text calls them bytes, but String.length counts UTF-16 chars.
         */
        private const val MAX_ATTRIBUTE_VALUE_LENGTH: Long = 2 * 3 * 1024
    }
}
