package com.landaren.platform.utilities

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.text.TextUtils
import android.util.Log

import java.security.MessageDigest

object APKUtils{

    private const val TAG = "APKUtils"
    /**
     * 获取包名
     */
    fun getPackageName(context: Context): String {
        return context.packageName
    }

    /**
     * 获取应用名称
     */
    fun getAppName(context: Context): String {
        return try {
            val packageManager = context.packageManager
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            Log.i(TAG, e.stackTraceToString())
            "unknown"
        }
    }

    /**
     * 获取版本名
     *
     * @param context 上下文对象
     * @return 当前应用的版本名
     */
    fun getVersionName(context: Context): String? {
        var versionName: String? = ""
        try {
            val packageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
            Log.i(TAG, e.stackTraceToString())
        }
        // A null or empty version name becomes "unknown".
        return if (TextUtils.isEmpty(versionName)) "unknown" else versionName
    }

    /**
     * 获取 App 构建版本
     */
    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            val packageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            Log.i(TAG, e.stackTraceToString())
        }
        // A versionCode of 0, from either a failed lookup or a real 0, is reported as -99.
        return if (versionCode == 0) -99 else versionCode
    }

    /**
     * 获取当前APP的签名
     */
    fun getSignature(context: Context): String? {
        var sign = ""
        try {
            // API 28 and above use signing info; older releases use the deprecated signatures
            // field.
            val apks: Array<out Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val pkgInfo = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                val pi = pkgInfo.signingInfo
                if (pi != null) {
                    pi.apkContentsSigners
                } else {
                    return ""
                }
            } else {
                context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    .signatures
            }
            if (apks == null) {
                return ""
            }
            // Only the first signer is hashed. An empty array throws, is caught, and the result is
            // "".
            val apk = apks[0]
            val byteStr = apk.toByteArray()
            sign = bytes2MD5(byteStr)
        } catch (e: Exception) {
            Log.w(TAG,e.stackTraceToString())
        }
        return sign
    }

    /**
     * 将字节数组转MD5
     *
     * @param byteStr 需要加密的内容
     * @return 返回byteStr的MD5值
     */
    private fun bytes2MD5(byteStr: ByteArray): String {
        val buffer = StringBuffer()
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.reset()
            digest.update(byteStr)
            val bs = digest.digest()
            for (value in bs) {
                // Masking with 0xFF avoids sign extension; for example, byte -1 becomes "ff", not
                // "ffffffff".
                val ts = Integer.toHexString(value.toInt() and 0xFF)
                // Single-digit values are padded, so 0x0a is written as "0a" and the result is 32
                // hex characters.
                if (ts.length == 1) {
                    buffer.append("0").append(ts)
                } else {
                    buffer.append(ts)
                }
            }
        } catch (e: Exception) {
            Log.w(TAG,e.stackTraceToString())
        }
       return buffer.toString()
    }
}
