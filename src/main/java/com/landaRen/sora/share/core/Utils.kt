package com.landaren.sora.share.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import java.security.MessageDigest
import kotlin.jvm.JvmStatic
import kotlin.math.sqrt

object Utils {
    /**
     * Returns null on any non-200 final status, a malformed URL or an IO failure.
     */
    fun getNetImgByteArray(url: String): ByteArray? {
        var inputStream: InputStream? = null
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 网络连接成功
                inputStream = connection.inputStream
            }
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                // 被防盗链拒绝
                connection.disconnect()
                val retryConnection: URLConnection = URL(url).openConnection()
                retryConnection.addRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Linux; Android 12; sdk_gphone64_arm64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Mobile Safari/537.36"
                )
                val conn = retryConnection as HttpURLConnection
                val refreshCode = conn.responseCode
                // 绕过验证
                if (refreshCode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.inputStream
                } else {
                    conn.disconnect()
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // inputStream stays null unless one of the requests answered 200.
        return if (inputStream == null) {
            null
        } else inputStream.use { inputStreamToByte(it) }
    }

    /**
     * Creates the shareImage folder under the cache dir on first use. Its files are kept between
     * calls.
     */
    private fun getTempImageDir(context: Context): String {
        val path = File(context.cacheDir, "shareImage")
        if (!path.exists()) {
            path.mkdirs()
        }
        return path.absolutePath
    }

    @SuppressLint("NewApi")
    private fun getTempFileJPG(context: Context, url: String): File {
        val tempImageDir = getTempImageDir(context)
        // The file name is the MD5 of the key, so one URL always maps to the same cached file. The
        // same key from a different source overwrites that file.
        return File(tempImageDir, "${md5(url)}.jpg")
    }

    @SuppressLint("NewApi")
    fun saveNetImgToFile(context: Context, url: String?): String? {
        if (url == null) return null
        val tempFileJPG = getTempFileJPG(context, url)
        // A non-empty cached file is reused without downloading again.
        if (tempFileJPG.exists() && tempFileJPG.length() > 0) {
            return tempFileJPG.absolutePath
        }

        // An empty file left by a failed download is kept, and its zero length makes the next call
        // download again.
        if (!tempFileJPG.exists()) {
            tempFileJPG.createNewFile()
        }
        val byteArray = getNetImgByteArray(url) ?: return null
        byteArrayToFile(byteArray, tempFileJPG)
        return tempFileJPG.absolutePath
    }

    @SuppressLint("NewApi")
    fun getAppIcon(context: Context): Bitmap {
        // First get Drawable object
        val drawable = context.applicationInfo.loadIcon(context.packageManager)
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // 设置canvas绘制区域
        drawable.setBounds(0, 0, width, height)
        // Covert Drawable to bitmap
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    @SuppressLint("NewApi")
    fun saveBitmapToFile(context: Context, bitmap: Bitmap, fileLimit: Long): String? {
        val data = compressByQuality(bitmap, fileLimit,false) ?: return null
        // The fixed key "bitmap" means every saved bitmap overwrites the previous one.
        val tempFileJPG = getTempFileJPG(context, "bitmap")
        byteArrayToFile(data, tempFileJPG)
        return tempFileJPG.absolutePath
    }

    fun getFileUrl(context: Context?, file: File, toPackage: List<String>): String? {
        if (!file.exists()) return null
        // Below API 24 (N), a raw path is returned and no content URI is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return file.absolutePath
        }
        if (context == null) return file.absolutePath
        // The authority comes from the "ShareFileProvider" manifest meta-data, or defaults to
        // "<packageName>.fileProvider". It must match a declared FileProvider, or getUriForFile
        // throws.
        val authority =
            getMetaDataString(context, "ShareFileProvider") ?: "${context.packageName}.fileProvider"
        val uri =
            FileProvider.getUriForFile(context, authority, file)
        // Each target package gets read access to the URI before the URI is handed out.
        toPackage.forEach {
            context.grantUriPermission(it, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return uri.toString()
    }

    /**
     * Same as getFileUrl, but always returns a content URI whatever the API level. It gives null
     * when there is no context.
     */
    fun getFileUrlIgnoreVersion(context: Context?, file: File, toPackage: List<String>): Uri? {
        if (!file.exists()) return null
        if (context == null) return null
        val authority =
            getMetaDataString(context, "ShareFileProvider") ?: "${context.packageName}.fileProvider"
        val uri = FileProvider.getUriForFile(context, authority, file)
        toPackage.forEach {
            context.grantUriPermission(it, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return uri
    }

    private fun inputStreamToByte(input: InputStream): ByteArray? {
        return try {
            val swapStream = ByteArrayOutputStream()
            val buff = ByteArray(8192)
            var rc: Int
            while (input.read(buff).also { rc = it } != -1) {
                swapStream.write(buff, 0, rc)
            }
            // Returns whatever was read, even zero bytes, so an empty body yields an empty array,
            // not null.
            val `in_b` = swapStream.toByteArray() // 把将流数据转换成字节数组进行返回
            swapStream.close()
            `in_b`
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun file2byte(tradeFile: File): ByteArray? {
        var buffer: ByteArray? = null
        try {
            val fis: FileInputStream = FileInputStream(tradeFile)
            val bos = ByteArrayOutputStream()
            val b = ByteArray(8192)
            var n: Int
            while (fis.read(b).also { n = it } != -1) {
                bos.write(b, 0, n)
            }
            fis.close()
            bos.close()
            buffer = bos.toByteArray()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return buffer
    }

    // 通过尺寸压缩
    fun compressBySize(src: Bitmap, maxByteSize: Long): ByteArray {
        val os = ByteArrayOutputStream()
        val byteCount = src.byteCount.toLong()
        if (byteCount > maxByteSize) {
            // 计算缩放比
            var ratio = sqrt(maxByteSize.toDouble() / src.byteCount.toDouble())
            // 计算缩放后的宽高
            val scaleWidth = (src.width * ratio).toInt()
            val scaleHeight = (src.height * ratio).toInt()
            // 通过缩放生成图片
            Bitmap.createScaledBitmap(src, scaleWidth, scaleHeight, true).compress(
                Bitmap.CompressFormat.PNG,
                100,
                os
            )
        } else {
            src.compress(Bitmap.CompressFormat.PNG, 100, os)
        }
        return os.toByteArray()
    }

    // 根据质量压缩图片，并转化为byte
    fun compressByQuality(src: Bitmap, maxByteSize: Long, recycle: Boolean): ByteArray {
        var data: ByteArray

        val os = ByteArrayOutputStream()
        src.compress(
            Bitmap.CompressFormat.PNG,
            100,
            os
        )
    //        转byte 如果大小满足要求则直接返回数组
        data = os.toByteArray()
        if (data.size <= maxByteSize) {
            if (recycle && !src.isRecycled) {
                src.recycle()
            }
            return data
        }

    //         不满足则需要清空流重新开始根据质量压缩，并将压缩后的byte赋值到字节数组
        os.reset()
        var quality = 0 // 图片压缩比
        var first = 0 // 压缩下限
        var last = 100 // 压缩上限
        // Quality 0 is the smallest JPEG, which tells whether any quality can fit under the limit.
        src.compress(Bitmap.CompressFormat.JPEG, quality, os)
        val sizeDown = os.size()


        if (sizeDown < maxByteSize) {
            // Each pass halves the range [first, last]. Example: with a limit met at quality 60,
            // the passes try 50, 75, 62, 56, and so on.
            while (first < last) {
                quality = (first + last) / 2
                os.reset() // 重置阀门
                src.compress(
                    Bitmap.CompressFormat.JPEG,
                    quality,
                    os
                ) // 压缩
                val size = os.size().toLong()
                if (size == maxByteSize) {
                    break // 如果此时size = maxSize 则跳出循环
                } else if (size > maxByteSize) {
                    last = quality - 1 // 如果此时size > maxByteSize 则说明向下
                } else {
                    // 说明向上逼近
                    first = quality + 1
                }
            }
            // If the last attempt was too large, the bitmap is encoded again at first, and at
            // first - 1, the highest quality known to fit, if that is still too large.
            if (last == quality - 1) {
                // 如果循环中没有跳出并且最后一次大于maxSize,可能有多余的空间
                os.reset()
                src.compress(Bitmap.CompressFormat.JPEG, first, os)
                if (os.size() > maxByteSize) {
                    os.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, maxOf(first - 1, 0), os)
                }
            }
            data = os.toByteArray()
        } else {
            // 此时只能用尺寸压缩 所以要清空数组即可
            data = compressBySize(src, maxByteSize)
        }

        // The bitmap is recycled only on request, and only after every compress call, since it
        // cannot be drawn once recycled.
        if (recycle && !src.isRecycled) {
            src.recycle()
        }

        return data
    }


    private fun byteArrayToFile(data: ByteArray, dest: File) {
        FileOutputStream(dest).use {
            it.write(data)
            it.flush()
        }
    }

    fun md5(str: String): String {
        val secretBytes = MessageDigest.getInstance("MD5").digest(
            str.toByteArray()
        )
        // Create Hex String
        return toHex(secretBytes)
    }

    fun toHex(byteArray: ByteArray): String {
        return with(StringBuilder()) {
            byteArray.forEach {
                // Masking with 0xFF turns a negative byte into 0 to 255 before hex conversion.
                val hex = it.toInt() and (0xFF)
                val hexStr = Integer.toHexString(hex)
                // Single digits are padded with a leading zero, so each byte is two characters and
                // an MD5 is 32 hex characters.
                if (hexStr.length == 1) {
                    append("0").append(hexStr)
                } else {
                    append(hexStr)
                }
            }
            toString()
        }
    }

    /*
    * 获取AndroidManifest.xml内容中的字段
    * **/
    @JvmStatic
    fun getMetaDataString(context: Context, key: String): String? {
        context.packageManager?.let { pm ->
            val applicationInfo =
                pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA) ?: return null
            val bundle = applicationInfo.metaData ?: return null
            // Any meta-data type is returned through toString, so an integer value comes back as
            // its decimal text.
            return bundle[key]?.toString()
        }
        return null
    }

    /**
     * 压缩图片
     * @param imagePath 原图片路径
     * @param limit 限制大小
     * @return 压缩后的图片路径
     */
    fun compress(imagePath: String, limit: Long): String {
        val file = File(imagePath)
        // Missing files, directories and files already within the limit are returned unchanged.
        if (!file.exists() || file.isDirectory || file.length() <= limit) {
            return imagePath
        }
        // 压缩图片
        val fileName = file.name
        val index = fileName.lastIndexOf(".")
        var newFile: File
        newFile = if (index == -1) {
            File(file.parent, file.name + "_compressed")
        } else {
            val suffix = fileName.substring(index)
            val prefixName = fileName.substring(0, index)
            File(file.parent, prefixName + "_compressed" + suffix)
        }
        // An old output file is removed so the loop below always writes a new one.
        if (newFile.exists()) {
            newFile.delete()
        }
        // 优先压缩质量，其次再分辨率
        var quality = 100
        var resolution = 1.0
        // Each pass cuts quality to 70%: 100 becomes 70, 49, 34, 23, 16, 11, 7. PNG files, or
        // quality at 10 or lower, halve the resolution instead. Every pass starts again from the
        // original imagePath.
        while (!newFile.exists() || newFile.length() > limit) {
            val format = ImageUtils.getFormat(imagePath)
            quality = (quality * 0.7).toInt()
            if (format != Bitmap.CompressFormat.PNG && quality > 10) {
                ImageUtils.compressByQuality(imagePath, newFile.absolutePath, quality)
            } else {
                resolution /= 2.0
                ImageUtils.compressByResolution(imagePath, newFile.absolutePath, resolution)
            }
        }
        return newFile.absolutePath
    }

    /**
     * 图片地址：网络图片直接用其地址，其余取本地文件路径
     */
    fun getImageUrl(context: Context, image: ImageEntity): String? {
        val remoteUrl = image.getRemoteUrl(context)
        if (!remoteUrl.isNullOrEmpty()) {
            return remoteUrl
        }
        return image.getFileUrl(context, useFileProvider = false)
    }

    @SuppressLint("NewApi")
    fun convertToJpeg(context: Context, imagePath: String): String {
        // The output is named by the MD5 of the source path. An empty string means the conversion
        // failed.
        val file = getTempFileJPG(context, imagePath)
        return try {
            ImageUtils.compressByQualityJpg(imagePath, file.absolutePath, 100)
            file.absolutePath
        } catch (e: Exception) {
            ""
        }
    }
}
