package com.landaren.combo.widget.hkrpg.utils

import android.util.Log
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.widget.base.WidgetNetClient
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetAvatarList
import com.landaren.combo.widget.hkrpg.data.WidgetAccountData

object StarRailRequest {
    /**
     * Reified so T's class can be passed to executeCall. An empty url and any thrown error both
     * return null, so callers cannot tell them apart.
     */
    internal inline fun <reified T> executeRequest(
        requestUrl: String?,
        lang: String,
        roleId: String,
        server: String,
        env: String?,
        accountData: WidgetAccountData
    ): BaseResponse<T>? {
        return try {
            if (!requestUrl.isNullOrEmpty()) {
                // The cookie carries the account's aid, mid and cookie token, while role_id and
                // server are sent as query parameters.
                val cookie = "account_id_v2=${accountData.aid};account_mid_v2=${accountData.mid};cookie_token_v2=${accountData.cookieToken}"
                Log.i("SR_Widget", "start network request $requestUrl")
                val headerPairs: Array<kotlin.Pair<String, String>>
                val headers = mutableMapOf("cookie" to cookie, "x-rpc-language" to lang)
                // x-rpc-env is only sent when env is non-empty.
                if (!env.isNullOrEmpty()) {
                    headers["x-rpc-env"] = env
                }
                val res = headers.map {
                    it.key to it.value
                }.toTypedArray()

                headerPairs = res

                WidgetNetClient.default()
                    .requestUrl(requestUrl)
                    .withRequestConfig {
                        it.queries("role_id" to roleId, "server" to server).headers(*headerPairs)
                    }
                    .executeCall(T::class.java)
            } else {
                null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 请求角色信息列表
     * @param requestUrl String?
     * @param lang String
     * @param env String?
     * @param callback ComboResponseCallback<StarRailCalendarWidgetAvatarList>
     */
    fun enqueueAvatarList(
        requestUrl: String?,
        lang: String,
        env: String?,
        callback: ComboResponseCallback<StarRailCalendarWidgetAvatarList>
    ) {
        // Sends no cookie and no role query. An empty url and an error while enqueuing are both
        // reported through callback.onFailure with -999 instead of being thrown.
        if (!requestUrl.isNullOrEmpty()) {
            val headers = mutableMapOf("x-rpc-language" to lang)
            if (!env.isNullOrEmpty()) {
                headers["x-rpc-env"] = env
            }
            val data = headers.map {
                it.key to it.value
            }.toTypedArray()
            try {
                WidgetNetClient.default()
                    .requestUrl(requestUrl)
                    .withRequestConfig { builder -> builder.headers(*data) }
                    .enqueue(callback)
            } catch (e: Throwable) {
                e.printStackTrace()
                callback.onFailure(-999, e)
            }
        } else {
            val error = RuntimeException("url empty")
            callback.onFailure(-999, error)
        }
    }
}
