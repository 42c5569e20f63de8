/*
 * Turns a local image file into what a share target needs: a decoded bitmap, thumbnail bytes, or a
 * file address. The address may first be converted to JPEG, compressed to a size limit and exposed
 * through Utils.getFileUrl. Every step starts from localPath, which a subclass can override to
 * supply the file another way.
 */
package com.landaren.sora.share.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * 本地文件形式的图片
 */
open class FileImage(private val mPath: String) : ImageEntity {

    /**
     * 本地文件路径；网络图片在此先下载到缓存目录。
     */
    protected open fun localPath(context: Context): String? = mPath

    override fun getBitmap(context: Context): Bitmap? {
        val path = localPath(context) ?: return null
        return BitmapFactory.decodeFile(path)
    }

    override fun getFileUrl(context: Context, useFileProvider: Boolean, pkgList: List<String>, fileLimit: Long,
                            jpegOnly: Boolean): String? {
        var path = localPath(context) ?: return null
        // A missing file yields null before any conversion runs.
        if (!File(path).exists()) return null
        if (jpegOnly && ImageUtils.getFormat(path) != Bitmap.CompressFormat.JPEG) {
            path = Utils.convertToJpeg(context, path)
            // An empty path from the conversion is treated as failure.
            if (path.isEmpty()) return null
        }
        // Only a positive, finite limit triggers compression; 0 or Long.MAX_VALUE skips it, so a
        // call with the defaults keeps the path unchanged.
        if (fileLimit in 1 until Long.MAX_VALUE) {
            path = Utils.compress(path, fileLimit)
        }
        // Without the file provider, the plain local path is returned and pkgList goes unused.
        if (!useFileProvider) {
            return path
        }
        return Utils.getFileUrl(context, File(path), pkgList)
    }

    /**
     * A local file has no remote address.
     */
    override fun getRemoteUrl(context: Context): String? = null

    override fun buildThumbData(context: Context): ByteArray? {
        val bitmap = getBitmap(context) ?: return null
        return Utils.compressByQuality(bitmap, ShareConstants.MAX_SIZE_OF_THUMB, true)
    }
}
