package com.landaren.combo.widget.base

import android.content.Context
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetAvatarList
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetData
import com.landaren.combo.widget.hkrpg.data.StarRailRecordWidgetData
import com.landaren.combo.widget.hkrpg.data.WidgetAccountData
import com.landaren.combo.widget.hkrpg.data.WidgetBoxData
import com.landaren.combo.widget.hkrpg.data.WidgetRequestUrls
import com.landaren.combo.widget.hkrpg.data.WidgetRoleData
import com.landaren.combo.widget.hkrpg.data.WidgetUIText
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.PreferenceUtils

/**
 * 小组件数据存储工具
 * Shared Preferences存储小组件的盒子数据、多语言或者UI翻译文字相关数据和依赖的接口地址
 */
object WidgetSPUtils {

    /**
     * Every key in this object shares one preferences file; changing this name loses access to all
     * saved widget data.
     */
    const val SP_NAME = "combo_widget"
    const val KEY_BOX = "box"
    const val KEY_UI_TEXT = "ui_text"
    const val KEY_LANG = "lang"
    const val KEY_ENV = "env"
    const val KEY_REQUEST_URLS = "request_urls"
    /**
     * The key text stays "avatar_bg" though it holds an AvatarInfo JSON. Renaming it would leave
     * values saved under the old key unread.
     */
    const val KEY_AVATAR_BG = "avatar_bg";
    const val KEY_ACCOUNT = "account"
    const val KEY_ROLE = "role"

    const val KEY_HKRPG_RECORD = "hkrpg_record"
    const val KEY_HKRPG_CALENDAR = "hkrpg_calendar"

    // ====== WidgetBoxData ======
    fun saveBoxData(context:Context, data: WidgetBoxData) {
        val string = JsonHelper.toJSONString(data)
        // An empty serialization skips the write, so the earlier stored value is kept rather than
        // cleared. Call the clear method to drop it.
        if (string.isNotEmpty()) {
            // The application context is passed, so any Context the caller holds reaches the same
            // store.
            PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_BOX, string)
        }
    }

    fun getBoxData(context:Context): WidgetBoxData? {
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_BOX)
        // A missing or empty entry returns null without calling the parser, so callers must handle
        // null.
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str,WidgetBoxData::class.java)
        }
        return null
    }

    // ====== WidgetUIText ======
    fun saveUIText(context:Context, uiText: WidgetUIText) {
        val string = JsonHelper.toJSONString(uiText)
        if (string.isNotEmpty()) {
            PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_UI_TEXT, string)
        }
    }

    fun getUIText(context: Context): WidgetUIText? {
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_UI_TEXT)
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str,WidgetUIText::class.java)
        }
        return null
    }

    // ====== Language ======
    fun saveLang(context:Context,lang:String) {
        // Unlike the JSON saves, this writes the value as given with no empty check, so an empty
        // string is stored.
        PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_LANG, lang)
    }

    fun getLang(context:Context): String? {
        return PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_LANG)
    }

    // ====== ENV ======
    fun saveEnv(context:Context,env:String) {
        // Also stored as given with no empty check; use clearEnv to remove the entry.
        PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_ENV, env)
    }

    fun getEnv(context: Context): String? {
        return PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_ENV)
    }

    fun clearEnv(context: Context) {
        PreferenceUtils.remove(context.applicationContext, SP_NAME, KEY_ENV)
    }

    // ====== WidgetRequestUrls ======
    fun saveRequestUrls(context: Context, data: WidgetRequestUrls) {
        val string = JsonHelper.toJSONString(data)
        if (string.isNotEmpty()) {
            PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_REQUEST_URLS, string)
        }
    }

    fun getRequestUrls(context: Context): WidgetRequestUrls? {
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_REQUEST_URLS)
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str,WidgetRequestUrls::class.java)
        }
        return null
    }

    // ====== account ======
    fun saveAccountData(context: Context, data: WidgetAccountData) {
        val string = JsonHelper.toJSONString(data)
        if (string.isNotEmpty()) {
            PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_ACCOUNT, string)
        }
    }

    fun getAccountData(context: Context): WidgetAccountData? {
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_ACCOUNT)
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str, WidgetAccountData::class.java)
        }
        return null
    }

    fun clearAccountData(context: Context) {
        PreferenceUtils.remove(context.applicationContext, SP_NAME, KEY_ACCOUNT)
    }

    // ====== role ======
    fun saveRoleData(context: Context, data: WidgetRoleData) {
        val string = JsonHelper.toJSONString(data)
        if (string.isNotEmpty()) {
            PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_ROLE, string)
        }
    }

    fun getRoleData(context: Context): WidgetRoleData? {
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_ROLE)
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str, WidgetRoleData::class.java)
        }
        return null
    }

    fun clearRoleData(context: Context) {
        PreferenceUtils.remove(context.applicationContext, SP_NAME, KEY_ROLE)
    }

    // ======= StarRailRecordWidgetData =======
    fun saveRecordData(context: Context, lang: String, recordData: StarRailRecordWidgetData){
        // Record data is cached per language under "hkrpg_record_" plus the code, so lang "en"
        // uses the key "hkrpg_record_en". Reading with a different lang finds nothing, even if
        // another language is stored.
        val key = KEY_HKRPG_RECORD + "_" + lang
        val string = JsonHelper.toJSONString(recordData)
        if (string.isNotEmpty()){
            PreferenceUtils.saveString(context.applicationContext,SP_NAME,key,string)
        }
    }

    fun getRecordData(context: Context, lang: String): StarRailRecordWidgetData? {
        val key = KEY_HKRPG_RECORD + "_" + lang
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, key)
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str,StarRailRecordWidgetData::class.java)
        }
        return null
    }

    /**
     * Removes only the entry for this language; cached data for other languages stays.
     */
    fun clearRecordData(context: Context, lang: String) {
        val key = KEY_HKRPG_RECORD + "_" + lang
        PreferenceUtils.remove(context.applicationContext,SP_NAME,key)
    }

    // ======= StarRailCalendarWidgetData =======
    fun saveCalendarData(context: Context, lang: String, data: StarRailCalendarWidgetData) {
        // Same per-language scheme as the record data: lang "en" uses "hkrpg_calendar_en".
        // Changing the separator or prefix hides every value already stored.
        val key = KEY_HKRPG_CALENDAR + "_" + lang
        val string = JsonHelper.toJSONString(data)
        if (string.isNotEmpty()) {
            PreferenceUtils.saveString(context.applicationContext, SP_NAME, key, string)
        }
    }

    fun getCalendarData(context: Context, lang: String): StarRailCalendarWidgetData? {
        val key = KEY_HKRPG_CALENDAR + "_" + lang
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, key)
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str,StarRailCalendarWidgetData::class.java)
        }
        return null
    }

    fun clearCalendarData(context: Context, lang: String) {
        val key = KEY_HKRPG_CALENDAR + "_" + lang
        PreferenceUtils.remove(context.applicationContext,SP_NAME,key)
    }

    // ====== avatarInfo ======
    fun saveAvatarInfo(context: Context, info: StarRailCalendarWidgetAvatarList.AvatarInfo) {
        val string = JsonHelper.toJSONString(info)
        if (string.isNotEmpty()) {
            PreferenceUtils.saveString(context.applicationContext, SP_NAME, KEY_AVATAR_BG, string)
        }
    }

    fun getAvatarInfo(context: Context): StarRailCalendarWidgetAvatarList.AvatarInfo? {
        val str = PreferenceUtils.getString(context.applicationContext, SP_NAME, KEY_AVATAR_BG)
        if (!str.isNullOrEmpty()) {
            return JsonHelper.fromJSON(str, StarRailCalendarWidgetAvatarList.AvatarInfo::class.java)
        }
        return null
    }

    fun clearAvatarInfo(context: Context) {
        PreferenceUtils.remove(context.applicationContext, SP_NAME, KEY_AVATAR_BG)
    }
}
