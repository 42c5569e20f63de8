package com.landaren.combo

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.H5LogProxy
import org.json.JSONObject

/**
 * Builds one flat map per SDK call, notify or callback and hands it to H5LogProxy.recordEvent;
 * nothing is recorded while the launch module reports a global autotest.
 */
object SDKInternalTracer {

    private const val TYPE_FUNCTION = "function"
    private const val TYPE_NOTIFY = "notify"
    private const val TYPE_CALLBACK = "callback"

    private const val KEY_TYPE = "module"
    private const val KEY_EVENT_NAME = "event_name"
    private const val KEY_INSTANCE_ID = "combo_index"
    private const val KEY_PARAM = "combo_param"
    private const val KEY_CALLBACK = "combo_callback"
    private const val KEY_CALLBACK_RESULT = "combo_result"
    private const val KEY_ACCOUNT = "combo_account"
    private const val KEY_ROLE = "combo_role"
    private const val KEY_SDK_VERSION = "sdk_version"

    // Events that are never reported
    private val reportBlackList = listOf(
        "report_report_event",
        "download_update_progress",
        "h5log_upload",
        "login_has_scan_func"
    )

    private var roleInfo: String? = null

    fun init() {

    }

    fun setGameRoleInfo(roleInfo: String?) {
        this.roleInfo = roleInfo
    }

    fun reportInvoke(instanceId: Int, funcName: String, funcParams: String) {
        reportInternal(
            TYPE_FUNCTION,
            funcName,
            funcParams,
            Pair(KEY_INSTANCE_ID, instanceId)
        )
    }

    /**
     * The event name is the type itself, so every notify shares the same event_name.
     */
    fun reportNotify(params: String) {
        reportInternal(
            TYPE_NOTIFY,
            TYPE_NOTIFY,
            params
        )
    }

    /**
     * The callback payload goes under combo_callback, and combo_param is never set.
     */
    fun reportCallback(instanceId: Int, funcName: String, callbackParams: String) {
        reportInternal(
            TYPE_CALLBACK,
            funcName,
            null,
            Pair(KEY_INSTANCE_ID, instanceId),
            Pair(KEY_CALLBACK, callbackParams)
        )
    }

    fun reportInvokeReturn(funcName: String?, params: String?, result: String?) {
        reportInternal(
            TYPE_FUNCTION,
            funcName,
            params,
            Pair(KEY_CALLBACK_RESULT, result)
        )
    }

    private fun reportInternal(
        type: String,
        eventName: String?,
        params: String?,
        vararg pairs: Pair<String, Any?>
    ) {
        val launchModuleInternal = ComboInternal.launchInternal()

        if (launchModuleInternal != null && launchModuleInternal.isGlobalAutoTest()) {
            return
        }

        // Checked after the autotest check and before any map is built; a null event name is
        // looked up too and never matches.
        if (reportBlackList.contains(eventName)) {
            return
        }

        val map = hashMapOf<String, Any?>()
        map[KEY_TYPE] = type
        map[KEY_EVENT_NAME] = eventName

        if (params != null) {
            map[KEY_PARAM] = params
            // Strip price fields from overseas payment params
            try {
                // Only login_pay on an oversea config is rewritten; if the params are not a JSON
                // object the exception is swallowed and the raw params set just above stay in the
                // map.
                if (TextUtils.equals(eventName, "login_pay") && ConfigCenter.currentConfig().isOversea) {
                    val obj = Gson().fromJson(params, JsonObject::class.java)
                    obj.remove("amount")
                    obj.remove("price_tier")
                    map[KEY_PARAM] = obj.toString()
                }
            } catch (e: Throwable) {}
        }
        val accountInfo = getAccountInfo()
        if (accountInfo != null) {
            map[KEY_ACCOUNT] = accountInfo
        }
        // Copied to a local so the null check and the put see the same value even if
        // setGameRoleInfo runs in between.
        val roleInfo = roleInfo
        if (roleInfo != null) {
            map[KEY_ROLE] = roleInfo
        }

        map[KEY_SDK_VERSION] = SDKInfo.comboVersion

        for (p in pairs) {
            map[p.first] = p.second
        }

        H5LogProxy.recordEvent(map)
    }


    private fun getAccountInfo(): String? {
        val accountModule = ComboInternal.accountChannelInternal()
        // No login data means no combo_account field at all rather than an empty object.
        val loginData = accountModule.getLoginData() ?: return null
        val json = JSONObject()
        json.put("open_id", loginData.openId)
        json.put("combo_token", !TextUtils.isEmpty(loginData.token))
        json.put("account_type", loginData.accountType)
        json.put("data", loginData.data)
        json.put("guest", loginData.guest)
        json.put("channel_token", !TextUtils.isEmpty(loginData.channelToken))
        val isNewAccount = loginData.isNewAccount
        // is_new_register is left out when unknown instead of being written as null.
        if (isNewAccount != null) {
            json.put("is_new_register", isNewAccount)
        }
        return json.toString()
    }
}
