/*
 * Helpers the notice module uses to read account and role data, build announcement URLs and keep
 * per-day image-notice state in preferences. appendCommonQuery gathers region, bundle id, platform
 * and channel, plus the log retention code and country for overseas configs. It passes them to
 * replaceOrAddQuery, which merges them into the URL's query.
 */
package com.torvinor.module.notice.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.support.ToastUtils
import com.landaren.platform.utilities.LogRetentionHelper
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

object NoticeUtils {

    /**
     * Empty login data gives null, and so does any parse error, which is swallowed.
     */
    fun getAccountCountry(): String? {
        return try {
            val loginData = ComboInternal.accountChannelInternal().getLoginData()
            loginData?.data?.ifEmpty { null }?.let {
                JSONObject(it).optString("country")
            }
        } catch (t: Throwable) {
            null
        }
    }

    fun getPackageName(): String {
        var packageName: String = ComboApplication.getContext()
            .applicationInfo
            .packageName

        // For example, package "a.b" with client type 28 becomes "a.b.douyinandroid".
        if (SDKInfo.getClientType() == 27) {
            packageName += ".douyinios"
        } else if (SDKInfo.getClientType() == 28) {
            packageName += ".douyinandroid"
        }
        return packageName
    }

    const val ANNOUNCE_URL = "announce_url"
    fun saveAnnounceUrl(context: Context?, url: String?) {
        PreferenceTools.saveString(context, ANNOUNCE_URL, url)
    }

    fun getAnnounceUrl(context: Context?): String {
        return PreferenceTools.getString(context, ANNOUNCE_URL)
    }

    fun showToast(key: String) {
        ToastUtils.show(getString(key))
    }

    fun getString(key: String): String {
        return MultiLangManager.getString(key)
    }


    /**
     * These three getters return "" when the account channel has no value.
     */
    fun getLevel(): String {
        return ComboInternal.accountChannelInternal().getRoleLevel() ?: ""
    }

    fun getUid(): String {
        return ComboInternal.accountChannelInternal().getRoleId() ?: ""
    }

    fun getRegion(): String {
        return ComboInternal.accountChannelInternal().getServerId() ?: ""
    }

    /**
     * Empty or unparseable input gives "", while a missing key gives null.
     */
    fun getUriQuery(uri: String?, key: String?): String? {
        if (TextUtils.isEmpty(uri)) return ""
        val uriParse = try {
            Uri.parse(uri)
        } catch (e: Throwable) {
            ComboLog.e("NoticeUtils getUriQuery error: $e")
            return ""
        }
        return uriParse.getQueryParameter(key)
    }


    /**
     * Existing keys keep their order and take the new value when it is non-empty, else the old
     * one. New keys left over are appended when their values are non-empty. Matched keys are
     * removed from params. For example, "x?a=1&b=2" with {a:"9", c:"3", d:""} gives
     * "x?a=9&b=2&c=3".
     */
    fun replaceOrAddQuery(uri: String?, params: MutableMap<String, String>?): String {
        if (TextUtils.isEmpty(uri)) return ""

        val uriParse = Uri.parse(uri)
        val builder = uriParse.buildUpon().clearQuery()
        // A key repeated in the uri is written once, with its first value.
        uriParse.queryParameterNames.forEach {
            val value: String?
            if (params?.containsKey(it) == true) {
                value = if (!TextUtils.isEmpty(params[it])) {
                    params[it]
                } else {
                    uriParse.getQueryParameter(it)
                }
                params.remove(it)
            } else {
                value = uriParse.getQueryParameter(it)
            }
            builder.appendQueryParameter(it, value)
        }

        params?.forEach {
            if (!TextUtils.isEmpty(it.value)) {
                builder.appendQueryParameter(it.key, it.value)
            }
        }
        return builder.build().toString()
    }


    fun appendCommonQuery(uri: String?): String {
        val queryMap = mutableMapOf<String, String>()
        queryMap["region"] = getRegion()
        queryMap["bundle_id"] = getPackageName()
        queryMap["platform"] = "android"
        queryMap["channel_id"] = SDKInfo.getChannelId().toString()
        // Only overseas configs add lrsag, and country when the account has a non-empty one.
        if (ConfigCenter.currentConfig().isOversea) {
            queryMap["lrsag"] = LogRetentionHelper.lrsag.code.toString()
            val country = getAccountCountry()?.ifEmpty { null }
            country?.run { queryMap["country"] = country }
        }
        // A copy is passed, since replaceOrAddQuery removes the keys it matches.
        return replaceOrAddQuery(uri, queryMap.toMutableMap())
    }

    /**
     * Drops one trailing "?", so "a?" becomes "a".
     */
    fun removeLastChar(url: String?): String? {
        return if (url != null && url.endsWith("?")) {
            url.substring(0, url.length - 1)
        } else {
            url
        }
    }

    // 按天记录的日期键格式
    @JvmField
    val dataFormat = SimpleDateFormat("yyyyMMdd")

    /**
     * Stored data is a JSON map from yyyyMMdd keys to id lists. Only today's list is read, and a
     * missing one gives an empty set.
     */
    fun getTodaySet(context: Context): Set<String> {
        val dateKey = dataFormat.format(Date())
        val maps = GsonUtils.toMaps<List<String>>(
            PreferenceTools.getString(
                context,
                "combo_sdk_pic_notice_no_interruptions",
                "no_interruptions"
            )
        )
        return maps?.get(dateKey)?.let {
            it.toMutableSet()
        } ?: mutableSetOf()
    }

    /**
     * Overwrites the stored map with today's entry alone, so other days are dropped.
     */
    fun updateTodaySet(context: Context, data: Set<String>) {
        PreferenceTools.saveString(
            context, "combo_sdk_pic_notice_no_interruptions", "no_interruptions",
            GsonUtils.toString(mapOf(dataFormat.format(Date()) to data))
        )
    }

    /**
     * Joins role id, server id and id with underscores; a null role id appears as "null".
     */
    fun getPicShowValue(id: Int): String {
        return "${ComboInternal.accountChannelInternal().getRoleId()}_${ComboInternal.accountChannelInternal().getServerId()}_${id}"
    }

}
