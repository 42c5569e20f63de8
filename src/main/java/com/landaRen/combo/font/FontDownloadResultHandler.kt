package com.landaren.combo.font

import android.content.Context

/**
 * 字体下载完成后，记录已就绪的字体并清理无效字体
 */
class FontDownloadResultHandler(private val saveFileName: String, private val context: Context) :
  (Boolean, String?) -> Unit {
  /**
   * On failure nothing is recorded, so the previous font state and useAssetsFont stay as they
   * were.
   */
  override fun invoke(success: Boolean, md5: String?) {
    if (success) {
      ComboFontManager.useAssetsFont = false
      // The font is marked ready in memory before it is persisted, so it can be used immediately
      // even if saving to preferences fails.
      ComboFontManager.readyFontPath.add(saveFileName)
      ComboFontManager.updateFontDownload(context, saveFileName, md5 ?: "")
      ComboFontManager.cleanInvalidFonts(context)
    }
  }
}
