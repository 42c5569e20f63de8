package com.landaren.combo.language

import android.content.Context
import android.text.TextUtils
import com.torvinor.support.base.EnvHeaders
import com.torvinor.support.base.VersionEntity
import com.torvinor.support.constants.KibanaAlarmCode
import com.landaRen.support.utils.FontNameUtils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PathUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.net.CommonCallback
import com.landaren.combo.net.NetClient
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.google.gson.JsonObject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

/**
 * 国际化多语言翻译
 */
object MultiRegionManager {
    lateinit var context: Context
    @JvmField
    var s: Map<String, String> = mutableMapOf()
    @JvmField
    var language: String = ""

    fun init(context: Context) {
        // The application context is kept so the singleton does not hold an Activity.
        this.context = context.applicationContext
    }

    /**
     * 获取ip所在地区多语言翻译文案
     */
    fun getString(key: String): String {
        // Lazily fills s from cache or bundled assets; if language is still empty, the default is
        // chosen by whether the config is oversea.
        if (s.isEmpty()) {
            setLanguageByCache(language, if (ConfigCenter.currentConfig().isOversea()) "en-us" else "zh-cn")
        }

        // A missing key raises an alarm and yields an empty string rather than null, so callers
        // always get a displayable value.
        return s[key] ?: run {
            H5LogProxy.alarm(
                KibanaAlarmCode.CODE_CUSTOM_LOST_MULTI_LANGUAGE.code,
                "lost ip region multi language",
                mutableMapOf("region" to key)
            )

            ""
        }
    }

    /**
     * 设置所用多语言
     */
    fun setLanguage(context: Context, lang: String, update: (String, Map<String, String>?) -> Unit) {
        if (TextUtils.isEmpty(lang)) {
            LogUtils.e("set language but the param is null!")
            return
        }
        // The normalized name is stored before the network call so both callbacks and the cache
        // path use the same key.
        language = FontNameUtils.getNewLangName(lang)
        val requestLang = language
        val sPath = getSPath(context, requestLang)

        //check if content should be update
        NetClient.Builder().build(false).url(ConfigCenter.currentConfig().url("ipRegionLangVersion"))
            .enqueue(object : CommonCallback<VersionEntity>() {
                override fun onResponse(response: VersionEntity?) {
                    if (response == null) {
                        return
                    }
                    // A version that is missing or unreadable counts as 0, so any nonzero server
                    // version triggers a download.
                    if (response.version == getSVersion(context, requestLang)) {
                        return
                    }
                    languageUpdate(context, requestLang, response.version, sPath, update)
                }

                override fun onFailure(t: Throwable) {
                    LogUtils.e("set ip language failed")
                }
            })

        //读取本地存储的内容，有的话则使用
        val map = parseS(context, sPath, "")
        update(language, checkLanguage(context, map, language))
    }

    /**
     * 更新多语言翻译并保存至本地
     */
    private fun languageUpdate(
        context: Context,
        lang: String,
        version: Int,
        dataPath: String,
        update: (String, Map<String, String>?) -> Unit
    ) {
        val url = StringUtils.safeFormat(ConfigCenter.currentConfig().url("ipRegionLangDownload"), lang)
        val client: NetClient = NetClient.Builder().build(false)
        client.url(url).enqueue(object : CommonCallback<JsonObject>() {
            override fun onResponse(response: JsonObject?) {
                if (response == null) {
                    return
                }
                val json = response.toString()
                if (TextUtils.isEmpty(json)) {
                    return
                }
                // Unicode escapes in the JSON are converted before saving, so the cached file
                // holds already-decoded text. The version is saved only after the data file has
                // been written in full, so a failed write leaves the old version.
                val data: String = com.torvinor.support.base.Tools.unicodeToCn(json)
                saveSData(data, dataPath)
                if (File(dataPath).length() == data.toByteArray().size.toLong()) {
                    saveVersion(context, lang, version)
                }
                val map: Map<String, String>? = GsonUtils.toMaps(data)
                update(lang, checkLanguage(context, map, lang))
            }

            override fun onFailure(t: Throwable) {
                LogUtils.e("region translate update failed")
            }
        })
    }

    private fun checkLanguage(
        context: Context,
        parsed: Map<String, String>?,
        lang: String
    ): Map<String, String>? {
        // Fallback order: parsed data, then the bundled asset for lang, then the bundled zh-cn
        // asset, then an empty map.
        s = if (parsed.isNullOrEmpty()) {
            val map = parseS(context, "", "sdk/r/$lang.json")
            if (map.isNullOrEmpty()) {
                parseS(context, "", "sdk/r/zh-cn.json") ?: mutableMapOf()
            } else {
                map.toMutableMap()
            }
        } else {
            parsed
        }
        // Returns only what was parsed from disk or network, not the asset fallback, so callers
        // see null or empty when no downloaded data exists even though s is filled.
        return parsed
    }

    private fun checkLanguage(
        context: Context,
        parsed: Map<String, String>?,
        lang: String,
        defaultLang: String
    ): Map<String, String>? {
        // Same fallback chain as the other overload, but the last bundled asset is defaultLang
        // instead of zh-cn.
        s = if (parsed.isNullOrEmpty()) {
            val map = parseS(context, "", "sdk/r/$lang.json")
            if (map.isNullOrEmpty()) {
                parseS(context, "", "sdk/r/$defaultLang.json") ?: mutableMapOf()
            } else {
                map.toMutableMap()
            }
        } else {
            parsed
        }
        return parsed
    }

    /**
     * 多语言初始化，获取缓存内容
     */
    private fun setLanguageByCache(lang: String, defaultLang: String = "") {
        if (TextUtils.isEmpty(lang) && TextUtils.isEmpty(defaultLang)) {
            LogUtils.e("set language by cache but the param is null!")
            return
        }
        // An empty lang falls back to defaultLang; at least one of the two is non-empty past the
        // check above.
        val targetLang = if (TextUtils.isEmpty(lang)) {
            defaultLang
        } else {
            lang
        }
        val sPath = getSPath(context, targetLang)
        //读取本地存储的内容，有的话则使用
        val map = parseS(context, sPath, "")
        checkLanguage(context, map, targetLang, defaultLang)
    }

    private fun getSPath(context: Context, lang: String): String {
        return getDataFilePath(context, "data") + lang + ".json"
    }

    internal fun getSVersion(context: Context, lang: String): Int {
        val path: String = getDataFilePath(context, "version") + "version_" + lang + ".json"
        val file = File(path)
        if (!file.exists()) {
            return 0
        }
        return try {
            // A null parse result also yields version 0.
            val entity: VersionEntity = GsonUtils.toBean(Tools.readByIs(FileInputStream(file)), VersionEntity::class.java)
                ?: return 0
            entity.version
        } catch (e: IOException) {
            e.printStackTrace()
            0
        }
    }

    internal fun saveVersion(context: Context, lang: String, version: Int) {
        val VersionEntity = VersionEntity(version)
        val json: String = JSONHelper.toJSONString(VersionEntity)
        val path: String = getDataFilePath(context, "version") + "version_" + lang + ".json"
        var fos: FileOutputStream? = null
        try {
            val file = File(path)
            // parentFile is assumed non-null here because the path always ends in a separator plus
            // a file name.
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            fos = FileOutputStream(file)
            fos.write(json.toByteArray())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    internal fun saveSData(data: String, path: String) {
        LogUtils.d("save data :$data")
        var fos: FileOutputStream? = null
        try {
            val file = File(path)
            val parentFile = file.parentFile
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            fos = FileOutputStream(file)
            fos.write(data.toByteArray())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun getDataFilePath(context: Context, path: String): String {
        // Oversea and dev builds get separate directories, for example
        // ".../mihoyo_sdk/r/data/r_os_dev/", so their caches never mix.
        var result: String = PathUtils.getDataFilePath(context) + "mihoyo_sdk/r/" + path + "/r"
        if (ConfigCenter.currentConfig().isOversea()) {
            result += "_os"
        }
        if (EnvHeaders.isDev()) {
            result += "_dev"
        }
        return result + File.separator
    }

    private fun parseS(context: Context?, path: String, defaultAssetsPath: String?): Map<String, String>? {
        if (context == null) {
            return null
        }
        //读取本地存储的内容
        try {
            val file = File(path)
            // When path is empty or the file is absent, the bundled asset is read instead;
            // defaultAssetsPath must then be non-null or this throws a NullPointerException that
            // the IOException catch does not handle.
            if (!file.exists()) {
                //若本地没有存储内容，读取预制的content
                val `is` = context.assets.open(defaultAssetsPath!!)
                val content = Tools.readByIs(`is`)
                return GsonUtils.toMaps(com.torvinor.support.base.Tools.unicodeToCn(content))
            }
            val content = Tools.readByIs(FileInputStream(file))
            return GsonUtils.toMaps(com.torvinor.support.base.Tools.unicodeToCn(content))
        } catch (e: IOException) {
            LogUtils.w("load resource failed", e)
        }
        // An IOException yields an empty map, not null; null is returned only when context is null
        // or the JSON parses to null.
        return HashMap<String, String>()
    }
}
