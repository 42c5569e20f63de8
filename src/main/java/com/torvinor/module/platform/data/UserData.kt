package com.torvinor.module.platform.data

import android.text.TextUtils
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class UserData {
    var comboId: Long = 0
    var openId: String = ""
    var token: String = ""
    var heartBeat: Boolean? = false

    /**
     * 一个方便自由拓展的字段
     */
    var data: String = ""
    var accountType: Int = 0
    var guest: Boolean = false
    var isNewAccount: Boolean? = null
    var channelToken: String = ""

    fun getDataByKey(key: String?): Any? {
        // Throws JSONException when data is empty or malformed, because the default "" is not
        // valid JSON; unlike toDataJSON, nothing here catches it.
        val dataJson = JSONObject(this.data)
        if (!dataJson.has(key)) {
            return null
        }
        return dataJson.get(key)
    }

    fun toDataJSON(): Map<String, Any?> {
        val jsonMap = HashMap<String, Any?>()
        jsonMap.put("app_id", SDKInfo.envInfo.appId)
        jsonMap.put("channel_id", SDKInfo.channelId)
        jsonMap.put("combo_id", comboId)
        jsonMap.put("open_id", openId)
        jsonMap.put("combo_token", token)
        jsonMap.put("device_id", SDKInfo.deviceId())
        // Stored as is; it can be null because heartBeat is nullable.
        jsonMap.put("heartbeat", heartBeat)
        jsonMap.put("account_type", accountType)
        jsonMap.put("asterisk_name", ComboInternal.accountChannelInternal().getAsteriskAccountName())
        // The extra keys are added after the built-in ones, so a key such as "open_id" inside data
        // overwrites the value set above.
        if (!TextUtils.isEmpty(this.data)) {
            try {
                val extra = JSONObject(this.data)
                for (key in extra.keys()) {
                    jsonMap.put(key, extra.get(key))
                }
            } catch (e: JSONException) {
                // malformed extra data is ignored
            }
        }
        return jsonMap
    }
}
