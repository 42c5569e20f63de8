/*
 * Reuses the FileImage pipeline with the path from Utils.saveNetImgToFile as the local file, so a
 * null result makes bitmap, file address and thumbnail all return null; the original URL is kept
 * as the remote address.
 */
package com.landaren.sora.share.core

import android.content.Context

/**
 * 网络地址形式的图片，需要本地文件时下载到缓存目录
 */
class UrlImage(private val mUrl: String) : FileImage(mUrl) {

    override fun localPath(context: Context): String? = Utils.saveNetImgToFile(context, mUrl)

    override fun getRemoteUrl(context: Context): String? = mUrl
}
