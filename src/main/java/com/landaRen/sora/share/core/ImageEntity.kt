package com.landaren.sora.share.core

import android.content.Context
import android.graphics.Bitmap

/**
 * 分享用的图片：本地文件、网络地址或 bitmap。
 */
interface ImageEntity {

    fun getBitmap(context: Context): Bitmap?

    /**
     * 取得可交给目标应用的图片地址（必要时先下载到本地）。
     *
     * @param useFileProvider 为 true 时返回 FileProvider 地址（Android 7.0 以下仍为文件路径）并授权给 pkgList，
     * 否则返回本地文件路径
     * @param fileLimit 文件大小上限，超出时先压缩
     * @param jpegOnly 是否必须为 jpeg
     */
    fun getFileUrl(
        context: Context,
        useFileProvider: Boolean = true,
        pkgList: List<String> = emptyList(),
        fileLimit: Long = Long.MAX_VALUE,
        jpegOnly: Boolean = false
    ): String?

    fun getRemoteUrl(context: Context): String?

    fun buildThumbData(context: Context): ByteArray?

    companion object {
        @JvmStatic
        fun ofFile(path: String): ImageEntity = FileImage(path)

        @JvmStatic
        fun ofUrl(url: String): ImageEntity = UrlImage(url)
    }
}
