package com.landaren.myssdk.share.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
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
import java.security.MessageDigest
import kotlin.jvm.JvmStatic

object Utils {
    /**
     * 根据图片的url路径获得图片的字节数组
     */
    fun getNetImgByteArray(url: String?): ByteArray? {
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                val `is` = conn.let {
                    if (it.responseCode == HttpURLConnection.HTTP_OK) {
                        it.inputStream
                    } else null
                } ?: return null
                `is`.use { it.inputStreamToByte() }
            } finally {
                conn.disconnect()
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun getTempImageDir(context: Context) = File(context.cacheDir, "shareImage").apply {
        if (!this.exists()) {
            mkdirs()
        }
    }.absolutePath

    private fun getTempFileJPG(context: Context, key: String) =
        File(getTempImageDir(context), md5(key) + ".jpg")

    fun saveNetImgToFile(context: Context, url: String?): String? {
        url ?: return null
        val tempFile = getTempFileJPG(context, url)
        // The cache file name depends only on the url, so a non-empty file is reused with no
        // network call.
        if (tempFile.exists() && tempFile.length() > 0L) {
            return tempFile.absolutePath
        }
        if (!tempFile.exists()) {
            // If the download fails, an empty file stays behind. Because of the length check
            // above, the next call downloads again.
            tempFile.createNewFile()
        }
        getNetImgByteArray(url)?.let {
            it.byteArrayToFile(tempFile)
            return tempFile.absolutePath
        }
        return null
    }

    fun saveBitmapToFile(context: Context, bitmap: Bitmap): String? {
        compressByQuality(bitmap, Long.MAX_VALUE, true)?.let {
            // Every bitmap is written to the same name, so each call overwrites the file from the
            // last call.
            val dest = getTempFileJPG(context, "bitmap")
            it.byteArrayToFile(dest)
            return dest.absolutePath
        }

        return null
    }

    /**
     * 将文件转化为字节数组
     */
    fun file2byte(tradeFile: File?): ByteArray? {
        var buffer: ByteArray? = null
        try {
            val fis = FileInputStream(tradeFile)
            val bos = ByteArrayOutputStream()
            val b = ByteArray(1024)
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

    /**
     * 获取资源共享uri
     * 通过fileProvider生成访问URi
     * 并为目标包添加读取权限
     */
    fun getFileUrl(context: Context?, file: File, toPackage: List<String>): String? {
        if (!file.exists()) {
            return null
        }
        if (context != null) {
            val metaDataString = getMetaDataString(context, META_KEY_FILE_PROVIDER)
            val uri: Uri = FileProvider.getUriForFile(
                context,
                metaDataString ?: ("${context.packageName}.fileProvider"), file
            )
            for (pkg in toPackage) {
                // Each listed package gets read access to the content uri. Without it, the target
                // app cannot open the file.
                context.grantUriPermission(pkg, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            return uri.toString()
        } else {
            // Without a context, no content uri can be built, so the raw absolute path is
            // returned.
            return file.absolutePath
        }
    }


    /**
     * 将一个输入流转化为byte[]数组
     */
    private fun InputStream.inputStreamToByte(): ByteArray? {
        try {
            val bos = ByteArrayOutputStream()
            // Reads one byte per call, so large images take one read call per byte.
            var i: Int? = read()
            while (i != -1) {
                bos.write(i!!)
                i = read()
            }
            val buffer = bos.toByteArray()
            bos.close()
            return buffer
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 压缩到指定大小
     */
    fun compressByQuality(src: Bitmap, maxByteSize: Long, recycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        src.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytes: ByteArray
        // PNG at 100 is kept whenever it fits. saveBitmapToFile passes Long.MAX_VALUE, so it
        // always gets PNG bytes, even though the file is named .jpg.
        if (baos.size() <= maxByteSize) {
            bytes = baos.toByteArray()
        } else {
            baos.reset()
            src.compress(Bitmap.CompressFormat.JPEG, 0, baos)
            // Quality 0 is the smallest JPEG; if even that is not under the limit, its bytes are
            // returned as they are.
            if (baos.size() < maxByteSize) {
                var left = 0
                var right = 100
                // Quality is searched in 0..100; each pass re-encodes the bitmap, so there are at
                // most about 7 passes before left >= right.
                var mid = (left + right) / 2
                // 二分查找满足大小限制的质量
                while (left < right) {
                    mid = (left + right) / 2
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, mid, baos)
                    val len = baos.size().toLong()
                    if (len == maxByteSize) {
                        break
                    } else if (len > maxByteSize) {
                        right = mid - 1
                    } else {
                        left = mid + 1
                    }
                }
                // When the last step lowered right, the buffer holds an encoding that was too
                // large, so it is re-encoded at left - 1, the last quality known to fit. When the
                // last step raised left, the buffer keeps the last size that fit.
                if (right == mid - 1) {
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, maxOf(left - 1, 0), baos)
                }
                bytes = baos.toByteArray()
            } else {
                bytes = baos.toByteArray()
            }
        }
        // Recycling happens only after every compress call, since the bitmap cannot be encoded
        // once recycled.
        if (recycle && !src.isRecycled) src.recycle()
        return bytes
    }

    /**
     * 将byte数组写入文件
     */
    private fun ByteArray.byteArrayToFile(dest: File) {
        val fos = FileOutputStream(dest)
        fos.use {
            fos.write(this)
            fos.flush()
        }
    }

    fun md5(str: String): String {
        val digest = MessageDigest.getInstance("MD5")
        // toByteArray uses UTF-8, so the same url always maps to the same 32-character file name.
        val bytes = digest.digest(str.toByteArray())
        return toHex(bytes)
    }

    fun toHex(byteArray: ByteArray): String {
        val result = StringBuilder()
        byteArray.forEach {
            // Masking with 0xFF makes the byte unsigned, so negative bytes give two hex digits,
            // not eight.
            val hex = Integer.toHexString(it.toInt() and 0xFF)
            if (hex.length == 1) {
                result.append("0").append(hex)
            } else {
                result.append(hex)
            }
        }
        return result.toString()
    }

    const val META_KEY_FILE_PROVIDER = "ShareFileProvider"

    @JvmStatic
    fun getMetaDataString(context: Context, key: String): String? {
        context.packageManager?.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )?.metaData?.get(key)?.toString()
            ?.let {
                return it
            }
        return null
    }
}
