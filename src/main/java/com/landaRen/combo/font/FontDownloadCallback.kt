package com.landaren.combo.font

import android.content.Context
import com.torvinor.support.base.entity.FontRootEntity
import com.landaRen.support.utils.FontNameUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.info.SDKInfo

class FontDownloadCallback(val context: Context) : ComboResponseCallback<FontRootEntity>() {

    override fun onSuccess(response: FontRootEntity?) {
        // A null response and an empty font list are handled alike: log a warning and stop, so
        // nothing is downloaded.
        if (response?.fonts.isNullOrEmpty()) {
            LogUtils.w("font list in response is null or empty: ${response?.fonts}")
            return
        }
        val language = SDKInfo.callerInfo.language
        // Prefer the font named after the caller's language plus ".ttf"; if none matches, fall
        // back to "zh-cn.ttf". If neither exists, nothing happens.
        val zhCNFont =
            response!!.fonts?.firstOrNull { element -> element.name == language + ".ttf" }
                ?: response.fonts?.firstOrNull { element ->
                    element.name == "zh-cn.ttf"
                }
        zhCNFont?.let {
            LogUtils.d("target font to download exists, name=${it.name}")
            val fontNormalName = FontNameUtils.shortToNormalFontName(it.name)
            //the downloaded font supersedes the ready font with the same name
            if (ComboFontManager.readyFontPath.contains(fontNormalName)) {
                ComboFontManager.readyFontPath.remove(fontNormalName)
            }
            val fontPath = ComboFontManager.getFontParentPath(context) + fontNormalName
            // If the bundled asset already has the expected MD5, the asset is used and no download
            // starts. A blank asset MD5 never counts as a match.
            val assetsMd5 = ComboFontManager.calcAssetsFontMD5(context, fontNormalName)
            if (assetsMd5.isNotBlank() && assetsMd5 == it.md5) {
                LogUtils.d("font[${it.name}] is the same to assets font")
                ComboFontManager.useAssetsFont = true
            } else {
                DownloadHelper.instance
                    .start(it.url, fontPath, it.md5, FontDownloadResultHandler(fontNormalName, context))
            }
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        LogUtils.w("download font failed, with errCode=$errCode, msg=${t.message}")
    }

}
