package com.landaren.combo.font

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.landaRen.support.utils.FontNameUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

import java.io.File
import java.io.IOException
import java.security.MessageDigest

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * sdk font manager
 */
object ComboFontManager {
  const val BASE_ASSET: String = "sdk/font/"

  const val FALLBACK_FONT_NAME: String = "zh-cn.ttf"

  /**
   * sp name
   */
  const val FONT_DOWNLOAD_SP_NAME: String = "font_download_sp_name"

  /**
   * sp key
   */
  const val FONT_DOWNLOAD_KEY: String = "font_download_key"

  /**
   * sp key , font name
   */
  const val NAME: String = "name"

  /**
   * sp value, md5
   */
  const val MD5: String = "md5"

  /**
   * font name set is ready
   */
  internal val readyFontPath = HashSet<String>()

  /**
   * font name set is invalid, can not use
   */
  private val invalidFonts = mutableSetOf<String>()

  /**
   * 是否使用内置 assets 字体
   */
  var useAssetsFont = false

  /**
   * 初始化
   * @param context Context
   */
  fun init(context: Context) {
    // The legacy download tree sits under "sdk/font/", while current fonts live under
    // "sdk/font_new/" (see getFontParentPath), so only the legacy tree is removed here.
    val childDir = "sdk${File.separator}font/"
    val fontDownloadPath = getFontDownloadPath(context)
    val fontPath = File("$fontDownloadPath${File.separator}$childDir")
    if (fontPath.exists()) {
      // The legacy tree is deleted only inside the clearFont callback, and the ready-font scan
      // below does not wait for that callback.
      DownloadHelper.instance.clearFont {
        deleteOldPath(context, fontPath)
      }
    }
    // This rebuilds readyFontPath from preferences, keeping only fonts whose files still exist in
    // the font_new directory.
    fetchLocalReadyFont(context)
  }

  /**
   * 为 View 树中的 TextView 设置字体
   * @param root View 渲染父容器
   * @param fontName String 字体名称
   * @param typeface Typeface?
   * @param expectIds List<Int>? 不设置字体的 View ID 集合
   */
  @JvmOverloads
  @JvmStatic
  fun applyFont(root: View, fontName: String, typeface: Typeface?, expectIds: List<Int>? = null) {
    // The fourth argument makes Button text italic when SDKInfo.isNap() is true; other TextViews
    // keep the plain typeface.
    applyFont(root, fontName, typeface, SDKInfo.isNap(), expectIds)
  }

  /**
   * 设置字体
   * @param container View 容器
   * @param fontName String 字体名称
   * @param tf Typeface?
   * @param expectIds List<Int> 不设置字体的 View ID 集合
   */
  private fun applyFont(
    container: View,
    fontName: String,
    tf: Typeface?,
    isButtonTextItalic: Boolean,
    expectIds: List<Int>?
  ) {
    try {

      // ViewGroup comes first, so a container is never styled itself; only its leaf children are.
      // Children listed in expectIds are skipped along with their whole subtree.
      if (container is ViewGroup) {
        val childCount = container.childCount
        for (i in 0 until childCount) {
          val child = container.getChildAt(i)
          if (expectIds != null) {
            if (expectIds.contains(child.id)) {
              continue
            }
          }
          applyFont(child, fontName, tf, isButtonTextItalic, expectIds)
        }
      } else if (isButtonTextItalic && container is Button) {
        (container as Button).setTypeface(tf, Typeface.ITALIC)
      } else if (container is TextView) {
        // A root that is itself a TextView in expectIds is skipped too. Because of this check, the
        // exclusion list applies at the top level as well as to children.
        if (expectIds != null && expectIds.contains(container.getId())) {
          return
        }
        (container as TextView).typeface = tf
      }
    } catch (e: Exception) {
      // Any failure is logged and not rethrown, so the rest of the tree simply keeps the fonts it
      // already had.
      LogUtils.e(
        StringUtils.safeFormat(
          "Error occured when trying to apply %s font for %s view",
          fontName,
          container
        ), e
      )
    }
  }

  /**
   * 下载所有字体
   * @param context Context
   * @param appId String
   */
  fun downloadFont(context: Context, appId: String) {
    // Asset fonts are turned off before the request, so downloaded fonts are preferred again until
    // something sets useAssetsFont back to true.
    useAssetsFont = false
    ComboNetClient.default().requestWithUrlId("getFont")
      .withRequestConfig(downloadFontConfig(appId))
      .enqueue(downloadFontCallback(context))
  }

  /**
   * The font list request: common headers and the app id as a query.
   */
  private fun downloadFontConfig(appId: String): (OkHttpRequestBuilder) -> OkHttpRequestBuilder = {
    ComboNetClient.fullCommonHeader(it).query("app_id", appId).get()
  }

  private fun downloadFontCallback(context: Context) = FontDownloadCallback(context)

  /**
   * 计算assets里面的字体的md5值
   * @param context Context
   * @param assetName String
   * @return String
   */
  internal fun calcAssetsFontMD5(context: Context, assetName: String): String {
    if (!isAssetsExits(context, "$BASE_ASSET$assetName")) {
      // An empty string means the asset is missing; a read failure below also returns an empty
      // string.
      return ""
    }
    var fontMD5 = ""
    try {
      context.assets.open("$BASE_ASSET$assetName").use {
        val bytes = MessageDigest.getInstance("MD5").digest(it.readBytes())
        // Each byte is written as two lowercase hex digits, so the result is 32 characters long,
        // for example "0a" for the byte 10.
        fontMD5 = bytes.joinToString("") { item -> String.format("%02x", item) }
      }
    } catch (e: Exception) {
      LogUtils.w(e)
    }
    return fontMD5
  }

  /**
   * 获取本地已经存在的字体文件，创建 typeface
   * @param context Context?
   * @param lang String?
   * @return Typeface?
   */
  @JvmStatic
  @JvmOverloads
  fun createTypeface(context: Context, lang: String? = null): Typeface? {
    val language = if (lang.isNullOrBlank()) SDKInfo.callerInfo.language else lang
    val fontName = FontNameUtils.languageToFontName(language)
    return if (useAssetsFont) {
      getAssetsFont(context, fontName)
    } else {
      // If the language's font is not ready, this path falls back to zh-cn.ttf, so a downloaded
      // zh-cn font can be used for any language.
      val fontPath = getFontEntirePath(context, language)
      if (File(fontPath).exists()) {
        // The file must exist and its name must also be in readyFontPath. Without a match, the
        // asset font for the language is used instead.
        readyFontPath.forEach {
          if (fontPath.endsWith(it)) {
            Log.e("tag1", "create ready font:${fontPath} , len: ${File(fontPath).length()}")
            return Typeface.createFromFile(fontPath)
          }
        }
        getAssetsFont(context, fontName)
      } else {
        getAssetsFont(context, fontName)
      }
    }
  }

  /**
   * 获取assets字体对应的typeface
   * @param context Context?
   * @param fontName String
   * @return Typeface?
   */
  private fun getAssetsFont(context: Context, fontName: String): Typeface? {
    val assetFile = "$BASE_ASSET$fontName"
    return if (isAssetsExits(context, assetFile)) {
      Typeface.createFromAsset(context.assets, assetFile)
    } else null
  }

  /**
   * 获取完整的字体父目录路径
   * @param context Context?
   * @return String
   */
  @JvmStatic
  fun getFontParentPath(context: Context): String {
    // The directory is created on demand, so callers can always build a file path from the result;
    // mkdirs failing is not checked.
    val entirePath = "${getFontDownloadPath(context)}${File.separator}sdk${File.separator}font_new/"
    val realEntirePathFile = File(entirePath)
    if (!realEntirePathFile.exists()) {
      realEntirePathFile.mkdirs()
    }
    return "${realEntirePathFile.absolutePath}${File.separator}"
  }

  /**
   * 获取已经准备好的完整的字体路径
   * @param context Context?
   * @param lang String?
   * @return String
   */
  @JvmStatic
  fun getFontEntirePathOnlyReady(context: Context, lang: String = SDKInfo.callerInfo.language): String {
    if (useAssetsFont) {
      // With assets in use, this path is relative to the assets root rather than a filesystem
      // path.
      return "$BASE_ASSET${FontNameUtils.languageToFontName(lang)}"
    } else {
      val fontName = FontNameUtils.languageToFontName(lang)
      // If the font is not ready, the fallback is the language's bundled asset path, unlike
      // getFontEntirePath, which falls back to zh-cn.ttf on disk.
      return if (readyFontPath.contains(fontName)) {
        "${getFontParentPath(context)}${fontName}"
      } else {
        "$BASE_ASSET${FontNameUtils.languageToFontName(lang)}"
      }
    }
  }

  /**
   * 获取完整的字体路径
   * @param context Context?
   * @param lang String?
   * @return String
   */
  @JvmStatic
  fun getFontEntirePath(context: Context, lang: String = SDKInfo.callerInfo.language): String {
    val fontName = FontNameUtils.languageToFontName(lang)
    //没有时，使用 zh-cn.ttf 做兜底
    val use = if (readyFontPath.contains(fontName)) {
      fontName
    } else {
      FALLBACK_FONT_NAME
    }
    return "${getFontParentPath(context)}${use}"
  }

  /**
   * This overload pins the language to the caller's current setting for Java callers.
   */
  @JvmOverloads
  @JvmStatic
  fun getFontEntirePath(context: Context): String {
    return getFontEntirePath(context, SDKInfo.callerInfo.language)
  }

  /**
   * 检查assets里面是否存在
   * @param context Context
   * @param file String
   * @return Boolean
   */
  private fun isAssetsExits(context: Context, file: String): Boolean {
    return try {
      val inputStream = context.assets.open(file)
      inputStream.close()
      true
    } catch (e: IOException) {
      e.printStackTrace()
      false
    }
  }

  /**
   * 删除老版本的字体
   * @param context Context
   * @param oldFontDir File
   */
  private fun deleteOldPath(context: Context, oldFontDir: File) {
    if (oldFontDir.isDirectory) {
      // listFiles can return null on an I/O error, and in that case nothing inside is deleted.
      oldFontDir.listFiles()?.forEach {
        if (it.isFile) {
          it.delete()
        } else {
          deleteOldPath(context, it)
        }
      }
      // The directory itself is deleted last, because delete only succeeds on an empty directory.
      oldFontDir.delete()
    }
  }

  /**
   * 获取下载的字体
   * @param context Context
   */
  private fun fetchLocalReadyFont(context: Context) {
    val readyStr = PreferenceTools.getString(
      context,
      FONT_DOWNLOAD_SP_NAME,
      FONT_DOWNLOAD_KEY
    )
    try {
      val removeSet = mutableListOf<Int>()
      // Empty or malformed preferences throw JSONException here, and the stored value is then left
      // unchanged.
      val array = JSONArray(readyStr)
      val length = array.length()
      for (i in 0 until length) {
        val obj = array.getJSONObject(i)
        val fontName = obj.optString(NAME)
        // An invalid name is queued for cleanInvalidFonts but can still be marked ready below
        // until that cleanup runs.
        if (FontNameUtils.isFontNameInvalid(fontName)) {
          invalidFonts.add(fontName)
        }
        val filePath = "${getFontParentPath(context)}$fontName"
        if (File(filePath).exists()) {
          readyFontPath.add(fontName)
        } else {
          removeSet.add(i)
        }
      }
      // 从后往前删除，避免下标偏移
      removeSet.asReversed().forEach {
        // Indices are removed highest first; removing ascending would shift later entries, for
        // example removing 1 then 3 would delete the original 4.
        array.remove(it)
      }
      PreferenceTools.saveString(
        context,
        FONT_DOWNLOAD_SP_NAME,
        FONT_DOWNLOAD_KEY,
        array.toString()
      )
    } catch (e: JSONException) {
      LogUtils.d("local json error:$e")
    }
  }

  /**
   * 更新文件下载状态
   * @param context Context
   * @param key String
   * @param value String
   */
  internal fun updateFontDownload(context: Context, key: String, value: String) {
    val jsonStr =
      PreferenceTools.getString(context, FONT_DOWNLOAD_SP_NAME, FONT_DOWNLOAD_KEY)
    if (TextUtils.isEmpty(jsonStr)) {
      val jsonArray = JSONArray()
      val newObj = JSONObject()
      newObj.putOpt(NAME, key)
      newObj.putOpt(MD5, value)
      jsonArray.put(newObj)
      PreferenceTools.saveString(
        context,
        FONT_DOWNLOAD_SP_NAME,
        FONT_DOWNLOAD_KEY,
        jsonArray.toString()
      )
    } else {
      try {
        val jsonArray = JSONArray(jsonStr)
        var hasSame = false
        // Every entry with a matching name gets its md5 updated, so duplicates stay consistent.
        // The put(i) call writes back the same object.
        for (i in 0 until jsonArray.length()) {
          // A non-object element returns null here, and the next line then throws a
          // NullPointerException that the JSONException catch does not handle.
          val keyName = jsonArray.optJSONObject(i)
          val srcKey = keyName.optString(NAME)
          if (!TextUtils.isEmpty(srcKey) && srcKey == key) {
            keyName.put(MD5, value)
            hasSame = true
          }
          jsonArray.put(i, keyName)
        }
        if (!hasSame) {
          val newObj = JSONObject()
          newObj.putOpt(NAME, key)
          newObj.putOpt(MD5, value)
          jsonArray.put(newObj)
        }
        PreferenceTools.saveString(
          context,
          FONT_DOWNLOAD_SP_NAME,
          FONT_DOWNLOAD_KEY,
          jsonArray.toString()
        )
      } catch (e: JSONException) {
        LogUtils.d("update font download :$e")
      }
    }
  }

  /**
   * 获取缓存路径
   * @param context Context
   * @return String
   */
  private fun getFontDownloadPath(context: Context): String {

    // External app storage is preferred, with internal files as the fallback when it is
    // unavailable.
    return context.getExternalFilesDir("")?.absolutePath ?: context.filesDir.absolutePath
  }

  internal fun cleanInvalidFonts(context: Context) {
    if (invalidFonts.isEmpty()) {
      return
    }
    invalidFonts.forEach {
      // The font is dropped from memory before its file is cleaned, so createTypeface stops
      // choosing it straight away.
      readyFontPath.remove(it)
      // 删除section 中及 sp 中的值
      val filePath = "${getFontParentPath(context)}$it"
      DownloadHelper.instance.clean(filePath)
    }
    invalidFonts.clear()
    //sp 中一并清理
    val readyStr = PreferenceTools.getString(
      context,
      FONT_DOWNLOAD_SP_NAME,
      FONT_DOWNLOAD_KEY
    )
    try {
      val removeSet = mutableListOf<Int>()
      val array = JSONArray(readyStr)
      val length = array.length()
      for (i in 0 until length) {
        val obj = array.getJSONObject(i)
        val fontName = obj.optString(NAME)
        // This re-checks the validity of each stored name, rather than only the names collected in
        // invalidFonts.
        if (FontNameUtils.isFontNameInvalid(fontName)) {
          removeSet.add(i)
        }
      }
      // 从后往前删除，避免下标偏移
      removeSet.asReversed().forEach {
        array.remove(it)
      }
      PreferenceTools.saveString(
        context,
        FONT_DOWNLOAD_SP_NAME,
        FONT_DOWNLOAD_KEY,
        array.toString()
      )
    } catch (e: java.lang.Exception) {
      LogUtils.w("clean invalid font name in sp err: $e")
    }
  }
}
