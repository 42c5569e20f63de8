@file:JvmName("ToolsKt")

package com.torvinor.support.base

import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

@JvmField
var m__m: RuntimeDirector? = null
/**
 * 获取文件的md5值
 *
 * @return 失败时返回 ""
 */
fun File.getMd5(): String {
    if (m__m?.isRedirect(0) == true) {
        return m__m?.invocationDispatch(0, null, this) as String
    } else {
        return try {
            FileInputStream(this).use { fis ->
                val digest = MessageDigest
                    .getInstance("MD5")
                val buffer = ByteArray(8192)
                var len: Int
                // read returns -1 at end of stream; a zero-length read would also end the loop,
                // which cannot happen with a non-empty buffer on a blocking stream.
                while (fis.read(buffer).also { len = it } > 0) {
                    digest.update(buffer, 0, len)
                }
                val bytes = digest.digest()
                val sb = StringBuilder(bytes.size * 2)
                for (b in bytes) {
                    // Without the mask, sign extension would make a negative byte index out of
                    // range; for example, 0xA5 gives 'A' then '5'.
                    sb.append(hexCode[b.toInt() shr 4 and 0x0F])
                    sb.append(hexCode[b.toInt() and 0x0F])
                }
                // The table is upper case, so the result is lower-cased, which gives 32 lower-case
                // hex digits.
                sb.toString().lowercase(Locale.getDefault())
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            ""
        } catch (exception: NoSuchAlgorithmException) {
            exception.printStackTrace()
            ""
        }
    }

}

/**
 * 十六进制字符表
 */
@JvmField
val hexCode = "0123456789ABCDEF".toCharArray()
