package com.landaren.sdk.payplatform.cashier.repository

import android.content.Context
import com.landaren.sdk.payplatform.utils.ContextUtils
import org.json.JSONObject

/**
 * All values live in one private SharedPreferences file; every method quietly does nothing or
 * returns "" when no Context is available.
 */
object LocalRepository {
        private const val SP_NAME = "mihoyo_lasion_pay_sdk"
        private const val DEVICE_ID_KEY = "device_id"

        private const val SELECT_PAY_TYPE_KEY = "mihoyo-payment:%s_selected-pay-type"
    // 获取支付选中的key
    private fun getSelectPayKey(accountId: String?): String {
        // A null accountId is formatted as the text "null", so all null-account calls share one
        // key.
        return String.format(SELECT_PAY_TYPE_KEY, accountId)
    }

    fun jsGetCachedValue(key:String?): String {
        ContextUtils.getContext()?.let {
            // Missing keys and stored nulls both come back as "".
            return it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "")?:""
        }
        return ""
    }

    fun jsSaveValue(key:String?, value: String?) {
        ContextUtils.getContext()?.let {
            it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value ).apply()
        }
    }

    fun jsRemoveValue(key:String?) {
        ContextUtils.getContext()?.let {
            it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(key).apply()
        }
    }

    /**
     * 获取已选中的支付类型
     */
    fun getSelectPayType(accountId: String?): String {
        ContextUtils.getContext()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val payTypeObject = sp.getString(getSelectPayKey(accountId), "")
            try {
                // The value is kept as JSON under "value"; missing, empty or malformed data makes
                // the parse throw and the method returns "".
                return JSONObject(payTypeObject).get("value").toString()

            } catch (e: Exception) {
            }
        }
        return ""
    }

    /**
     * 保存支付类型
     *
     * @param selectPayType
     */
    fun saveSelectPayType(accountId: String?, selectPayType: String) {
        ContextUtils.getContext()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val key = getSelectPayKey(accountId)
            val payTypeObject = sp.getString(key, "")
            return try {
                var jsonObject: JSONObject
                // Reuses an existing JSON object so other fields in it are kept; only "value" is
                // overwritten.
                jsonObject = if (payTypeObject.isNullOrEmpty()) {
                    JSONObject()
                } else {
                    JSONObject(payTypeObject)
                }
                jsonObject.put("value", selectPayType)
                sp.edit().putString(key, jsonObject.toString()).apply()
            } catch (e: Exception) {
            }
        }
    }

    fun getDeviceID(): String {
        ContextUtils.getContext()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            return sp.getString(DEVICE_ID_KEY, "")?:""
        }
        return ""
    }

    fun saveDeviceID(deviceId: String) {
        ContextUtils.getContext()?.let {
            val sp = it.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            sp.edit().putString(DEVICE_ID_KEY, deviceId ).apply()
        }
    }


}
