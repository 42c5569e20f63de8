package com.landaren.combo.language

import android.content.Context
import android.text.TextUtils
import com.torvinor.support.base.EnvHeaders
import com.torvinor.support.base.VersionEntity
import com.google.gson.JsonObject
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PathUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.CommonCallback
import com.landaren.combo.net.NetClient
import com.landaren.combo.utils.JSONHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap
import com.torvinor.support.base.Tools as ComboTools

object MultiLangManager {

    const val HTTP_BUSY_4xx = "status_code_4xx"
    const val HTTP_BUSY_5xx = "status_code_5xx"
    const val HTTP_BUSY_429 = "status_code_429"
    const val HTTP_UNKNOWN_HOST = "http_unknow_host"
    const val HTTP_NO_CONNECTED = "network_no_connection"
    const val HTTP_TIME_OUT = "http_time_out"
    const val HTTP_LOADING = "phone_message_request"
    /**
     * 严格支持的多语言
     */
    private val supportLanguages = arrayOf(
        "zh-cn",
        "zh-tw",
        "en",
        "fr",
        "de",
        "es",
        "pt",
        "ru",
        "ja",
        "ko",
        "th",
        "vi",
        "id",
        "it",
        "tr"
    )

    /**
     * This returns the backing array itself, so a caller that changes it changes the supported
     * list.
     */
    fun getSupportLanguages(): Array<String> {
        return supportLanguages
    }

    /**
     * 需要在Application中调用，否则获取不了多语言
     */
    fun init(context: Context) {
        MultiLangManager.context = context.applicationContext
    }

    fun getString(key: String): String {
        // Lazily loads a default language on first use: en when oversea, zh-cn otherwise. This
        // needs init to have run, because context is lateinit.
        if (s.isEmpty()){
            setLanguageByCache(
                if (ConfigCenter.currentConfig().isOversea())
                    "en"
                else
                    "zh-cn"
            )
        }

        // A missing key returns the key itself, so the UI shows the key rather than an empty
        // string.
        return s[key] ?: key
    }

    fun getStringOrDefault(key: String, defaultVal: String?): String? {
        if (s.isEmpty()){
            setLanguageByCache(
                if (ConfigCenter.currentConfig().isOversea())
                    "en"
                else
                    "zh-cn"
            )
        }

        // Unlike getString, a missing key returns defaultVal, which may be null.
        return s[key] ?: defaultVal
    }

    lateinit var context: Context
    private var s: Map<String, String?> = LinkedHashMap()

    /**
     * 当前的lang
     */
    private var latestDownloadLang = ""
    internal var netSpendTime = 0L

    /**
     * 先使用本地缓存的语言数据，再检查远端版本，有新版本时下载更新
     */
    fun setLanguage(context: Context, lang: String, downloadFont: Boolean = true,update: (String, Map<String, String?>?) -> Unit) {
        // The counter is reset per call. Two overlapping setLanguage calls share it, so their
        // times mix.
        netSpendTime = 0
        if (TextUtils.isEmpty(lang)) {
            LogUtils.e("set language but the param is null!")
            return
        }
        ComboInternal.performanceModule()?.onActionStart("SET_LANGUAGE", "NET")

        val sfile = getSPath(context, lang)

        val netRequestTime = System.currentTimeMillis()

        NetClient.Builder().build(false)
            .url(ConfigCenter.currentConfig().url("languageVersionAndroid"))

            .enqueue(object : CommonCallback<LanguageVersionResponse>() {
                override fun onResponse(response: LanguageVersionResponse?) {
                    val curVersion = getSVersion(context, lang)
                    LogUtils.i("cur s file version -> $curVersion")

                    val remoteVersion = when (lang) {
                        "zh-cn" -> {
                            if (!ConfigCenter.currentConfig().isOversea) {
                                response?.cN ?: 0
                            } else {
                                response?.os ?: 0
                            }
                        }
                        "zh-tw" -> {
                            response?.zhTw ?: 0
                        }
                        "en" -> {
                            response?.en ?: 0
                        }
                        "fr" -> {
                            response?.fr ?: 0
                        }
                        "de" -> {
                            response?.de ?: 0
                        }
                        "es" -> {
                            response?.es ?: 0
                        }
                        "pt" -> {
                            response?.pt ?: 0
                        }
                        "ru" -> {
                            response?.ru ?: 0
                        }
                        "ja" -> {
                            response?.ja ?: 0
                        }
                        "ko" -> {
                            response?.ko ?: 0
                        }
                        "th" -> {
                            response?.th ?: 0
                        }
                        "vi" -> {
                            response?.vi ?: 0
                        }
                        "id" -> {
                            response?.id ?: 0
                        }
                        "it" -> {
                            response?.it ?: 0
                        }
                        "tr" -> {
                            response?.tr ?: 0
                        }
                        else -> {
                            // Languages not listed here get version 0, and the cached version is
                            // at least 0, so they never trigger a download.
                            0
                        }
                    }

                    // This is accumulated rather than assigned, because languageUpdate adds the
                    // download time later and performance is reported once with the sum.
                    netSpendTime += System.currentTimeMillis() - netRequestTime
                    //如果获取得version小于当前的version的话，直接使用当前的version
                    if (remoteVersion <= curVersion) {
                        val map = parseS(context, sfile, "")
                        update(lang, checkLanguage(context, map, lang))
                        LogUtils.i("no new version")
                        ComboInternal.performanceModule()?.onActionEnd("SET_LANGUAGE", null, netSpendTime)
                        return
                    }

                    // Reached only when remoteVersion > curVersion. With a cached version of 3 and
                    // a remote version of 3 or lower, the local file is reused and no download
                    // happens.
                    languageUpdate(context, lang, remoteVersion, sfile, update)
                }

                // On failure the cached or bundled data is used, just as when there is no new
                // version.
                override fun onFailure(t: Throwable) {
                    netSpendTime += System.currentTimeMillis() - netRequestTime
                    ComboInternal.performanceModule()?.onActionEnd("SET_LANGUAGE", "FAILURE", netSpendTime)
                    val map = parseS(context, sfile, "")
                    update(lang, checkLanguage(context, map, lang))
                }

            })

        // This runs at once, before the version request answers, so update is called with cached
        // data first. It can be called again from the callback with the same or newer data.
        val map = parseS(context, sfile, "")
        update(lang, checkLanguage(context, map, lang))
        if (downloadFont) {
            ComboFontManager.downloadFont(context, SDKInfo.getEnvInfo().appId.toString())
        }
    }

    /**
     * 实际的语言数据下载
     */
    internal fun languageUpdate(context: Context, lang: String, version: Int, dataPath: String, update: (String, Map<String, String?>?) -> Unit) {
        val url = StringUtils.safeFormat(ConfigCenter.currentConfig().url("languageDownloadAndroid"), lang)
        latestDownloadLang = lang

        val downloadRequestTime = System.currentTimeMillis()

        NetClient.Builder().build(false).url(url)
            .enqueue(object : CommonCallback<JsonObject>() {
                override fun onResponse(response: JsonObject?) {
                    // latestDownloadLang is overwritten by each new download, so a response for a
                    // language that has since been superseded is dropped. That stops it from
                    // overwriting s or calling update.
                    if (lang != latestDownloadLang) {
                        LogUtils.w("lang different when response")
                        return
                    }

                    netSpendTime += System.currentTimeMillis() - downloadRequestTime

                    // A null or empty response ends the action as FAILURE without calling update.
                    // The table loaded earlier from cache stays in effect.
                    if (null == response) {
                        ComboInternal.performanceModule()?.onActionEnd(
                            "SET_LANGUAGE",
                            "FAILURE",
                            netSpendTime
                        )
                        return
                    }
                    val json = response.toString()
                    if (TextUtils.isEmpty(json)) {
                        ComboInternal.performanceModule()?.onActionEnd(
                            "SET_LANGUAGE",
                            "FAILURE",
                            netSpendTime
                        )
                        return
                    }
                    // The version is saved only after the data file has been written in full, so
                    // a failed write leaves the old version and the next check downloads again.
                    val result = ComboTools.unicodeToCn(json)
                    saveSData(result, dataPath)
                    if (File(dataPath).length() == result.toByteArray().size.toLong()) {
                        saveVersion(context, lang, version)
                    }
                    val map = GsonUtils.toMaps<String?>(result)
                    update(lang, checkLanguage(context, map, lang))
                    ComboInternal.performanceModule()?.onActionEnd(
                        "SET_LANGUAGE",
                        waitTime = netSpendTime
                    )
                }

                // Failure only logs and ends the action. update is not called again, so callers
                // keep the cached table they already received.
                override fun onFailure(t: Throwable) {
                    ComboInternal.performanceModule()?.onActionEnd("SET_LANGUAGE", "FAILURE", netSpendTime)
                    LogUtils.e("languageUpdate failed")
                }

            })
    }

    private fun checkLanguage(context: Context, loaded: Map<String, String?>?, lang: String): Map<String, String?>? {
        // A null or empty loaded map falls back first to the bundled asset for lang, then to the
        // bundled zh-cn asset. The active table s is always replaced, but the return value is
        // still the original loaded, which may be null or empty.
        if (null == loaded || loaded.isEmpty()) {
            val defaultMap = parseS(context, "", "sdk/s/$lang.json")
            if (null == defaultMap || defaultMap.isEmpty()) {
                s = parseS(context, "", "sdk/s/zh-cn.json") ?: LinkedHashMap()
            }else{
                s = defaultMap.toMutableMap()
            }
        } else {
            this.s = loaded
        }

        return loaded
    }

    private fun checkLanguage(context: Context, loaded: Map<String, String?>?, lang: String, defaultLang: String): Map<String, String?>? {
        if (null == loaded || loaded.isEmpty()) {
            // Empty or missing downloaded data falls back first to the bundled asset for lang,
            // then to the bundled asset for defaultLang. The active table s is replaced either
            // way, but the caller still receives the original loaded value, which may be null or
            // empty.
            val defaultMap = parseS(context, "", "sdk/s/$lang.json")
            if (null == defaultMap || defaultMap.isEmpty()) {
                s = parseS(context, "", "sdk/s/$defaultLang.json") ?: LinkedHashMap()
            }else{
                s = defaultMap.toMutableMap()
            }
        } else {
            this.s = loaded
        }

        return loaded
    }

    /**
     * An empty lang falls back to defaultLang. If both are empty, nothing is loaded and s stays as
     * it was.
     */
    private fun setLanguageByCache(lang: String, defaultLang: String = "") {
        if (TextUtils.isEmpty(lang) && TextUtils.isEmpty(defaultLang)) {
            LogUtils.e("set language by cache but the param is null!")
            return
        }
        val tempLang = if (TextUtils.isEmpty(lang)) {
            defaultLang
        } else {
            lang
        }

        val sfile = getSPath(context, tempLang)

        val map = parseS(context, sfile, "")
        checkLanguage(context, map, tempLang, defaultLang)
    }

    /**
     * The path depends on oversea and dev flags, so each environment keeps its own cache. For
     * example, "en" oversea gives .../mihoyo_sdk/s/data/s_os/en.json.
     */
    private fun getSPath(context: Context, lang: String): String {
        return "${getDataFilePath(context, "data")}${lang}.json"
    }

    /**
     * A missing file, unparsable content or an IOException all yield 0, which counts as "no cached
     * version".
     */
    internal fun getSVersion(context: Context, lang: String): Int {
        val path = "${getDataFilePath(context, "version")}version_v2_$lang.json"
        val file = File(path)
        if (!file.exists()) {
            return 0
        }
        try {
            val `is` = FileInputStream(file)
            val result = Tools.readByIs(`is`)
            val entity = GsonUtils.toBean(result, VersionEntity::class.java) ?: return 0
            return entity.version
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }

    private fun saveVersion(context: Context, lang: String, version: Int) {
        val entity = VersionEntity(version)
        val json = JSONHelper.toJSONString(entity)

        val path = "${getDataFilePath(context, "version")}version_v2_$lang.json"
        val file = File(path)

        var fos: FileOutputStream? = null
        try {

            // parentFile is used without a null check here, unlike in saveSData.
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

    private fun saveSData(data: String, path: String) {
        LogUtils.d("save data :$data")
        val file = File(path)

        var fos: FileOutputStream? = null
        try {
            val parent = file.parentFile
            if (null != parent && !parent.exists()) {
                parent.mkdirs()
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
        // Flags are appended in a fixed order: "_os", then "_dev". For example, "version" becomes
        // .../s/version/s_os_dev/.
        var url = "${PathUtils.getDataFilePath(context)}mihoyo_sdk/s/$path/s"
        if (ConfigCenter.currentConfig().isOversea()) {
            url += "_os"
        }
        if (EnvHeaders.isDev()) {
            url += "_dev"
        }
        return url + File.separator
    }

    /**
     * A path that does not exist falls back to the asset at defaultAssetsPath. Passing "" as the
     * path always takes the asset branch, and then defaultAssetsPath must be non-null. IOException
     * yields an empty map, and a null context yields null.
     */
    private fun parseS(context: Context?, path: String, defaultAssetsPath: String?): Map<String, String?>? {
        context ?: return null
        try {
            val file = File(path)
            if (!file.exists()) {
                //兜底
                val input = context.assets.open(defaultAssetsPath!!)
                val result = Tools.readByIs(input)
                return GsonUtils.toMaps(ComboTools.unicodeToCn(result))
            }
            val `is` = FileInputStream(file)
            val result = Tools.readByIs(`is`)
            return GsonUtils.toMaps(ComboTools.unicodeToCn(result))
        } catch (e: IOException) {
            LogUtils.w("load resource failed", e)
        }
        return HashMap()
    }
}
