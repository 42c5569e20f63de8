/*
 * Reads an image's format from its header, and rewrites images to a destination file in one of
 * three ways: at a given quality in the source's format, as JPEG, or scaled by a ratio at full
 * quality. Every writer decodes the whole source first and throws IllegalArgumentException when it
 * cannot decode it.
 */
package com.landaren.sora.share.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * 图片格式判断与按质量/分辨率压缩到新文件
 */
object ImageUtils {

    /**
     * 按文件头判断格式；无法识别时按 jpeg 处理
     */
    fun getFormat(imagePath: String): Bitmap.CompressFormat {
        // inJustDecodeBounds reads only the header, so no pixels are allocated; an unreadable file
        // leaves outMimeType null, which falls through to JPEG.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, options)
        return when (options.outMimeType) {
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
    }

    /**
     * 保持原格式按质量压缩
     */
    fun compressByQuality(srcPath: String, destPath: String, quality: Int) {
        save(decode(srcPath), getFormat(srcPath), quality, destPath)
    }

    /**
     * 按比例缩小分辨率
     */
    fun compressByResolution(srcPath: String, destPath: String, ratio: Double) {
        val src = decode(srcPath)
        // Each side is truncated and kept at least 1 px. For example, 1000x10 at ratio 0.05
        // becomes 50x1, not a zero height, which createScaledBitmap would reject.
        val width = maxOf(1, (src.width * ratio).toInt())
        val height = maxOf(1, (src.height * ratio).toInt())
        val scaled = Bitmap.createScaledBitmap(src, width, height, true)
        // Quality 100 confines the loss to the resize; PNG ignores quality in any case.
        save(scaled, getFormat(srcPath), 100, destPath)
    }

    /**
     * 转为 jpeg 并按质量压缩
     */
    fun compressByQualityJpg(srcPath: String, destPath: String, quality: Int) {
        save(decode(srcPath), Bitmap.CompressFormat.JPEG, quality, destPath)
    }

    private fun decode(path: String): Bitmap =
        BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("Can't decode image: $path")

    private fun save(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, destPath: String) {
        // use closes the stream even when compress throws, and an existing file at destPath is
        // overwritten.
        FileOutputStream(File(destPath)).use {
            bitmap.compress(format, quality, it)
            it.flush()
        }
    }
}
