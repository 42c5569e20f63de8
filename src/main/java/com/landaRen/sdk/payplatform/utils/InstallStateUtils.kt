package com.landaren.sdk.payplatform.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.landaren.sdk.payplatform.LasionConfig
import org.json.JSONObject
import java.security.MessageDigest

internal object InstallStateUtils {

    /**
     * 检测微信或支付宝未安装
     */

    fun weChatOrAliPayNotInstall(): Boolean {
        LasionLog.d("weChatOrAliPayNotInstall")
        // True if either app is missing; both must be present for false.
        return !weChatInstalled() || !aliPayInstalled()
    }

    /**
     * 检测微信是否安装
     */
    fun weChatInstalled(): Boolean {
        LasionLog.d("weChatInstalled")
        val wxApi = LasionConfig.wxApi
        // A null wxApi counts as installed, so the check only fails when the API is set and
        // reports no app.
        if (null == wxApi || wxApi.isWXAppInstalled) {
            return true
        }
        LasionLog.d("wechat not install")
        return false
    }


    fun getWechatAppVersionInfo(): JSONObject {
        val obj = JSONObject()
        try {
            val packageManager = ContextUtils.context?.packageManager
            // Throws NameNotFoundException if the package is absent; the catch then returns an
            // empty or partly filled object.
            val packageInfo = packageManager?.getPackageInfo("com.tencent.mm", PackageManager.GET_META_DATA)
            obj.put("wx_version_name", packageInfo?.versionName)
            obj.put("wx_version_code", packageInfo?.versionCode)
            // longVersionCode exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                obj.put("wx_long_version_code", packageInfo?.longVersionCode)
            }

        } catch (e: Exception) {
            LasionLog.d("getWechatAppVersionInfo error:$e")
        }

        return obj
    }

    /**
     * 检测支付宝是否安装
     */
    fun aliPayInstalled(): Boolean {
        LasionLog.d("aliPayInstalled")
        val context = ContextUtils.context
        if (null != context) {
            val alipayIntent = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
            // Detects the app by whether any activity handles its URI scheme; with a null context
            // it reports installed.
            if (alipayIntent.resolveActivity(context.packageManager) == null) {
                LasionLog.d("alipay not install")
                return false
            }
        }

        return true
    }

    fun getSignature(context: Context): String {
        var signature = ""

        try {
            // API 28 and above read signingInfo; older versions use the deprecated signatures
            // field.
            val appInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo
                    ?.apkContentsSigners
            } else {
                @Suppress("Deprecation")
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures
            }
            //This better work on a device with 1 apk signer
            signature = appInfo?.get(0)?.toByteArray()?.let { bytes2MD5(it) } ?: ""
        } catch (e: Exception) {
            LasionLog.w("getSignature", e)
        }
        return signature
    }

    private fun bytes2MD5(byteStr: ByteArray): String {
        val buffer = StringBuffer()
        try {
            val digest: MessageDigest = MessageDigest.getInstance("MD5")
            digest.reset()
            digest.update(byteStr)
            val digestResult: ByteArray = digest.digest()
            for (b in digestResult) {
                // Masks to 0..255 so negative bytes do not sign-extend; e.g. byte -1 becomes 255,
                // "ff".
                val i: Int = b.toInt() and 0xff
                // Pads single-digit values so every byte gives two hex chars, e.g. 10 becomes
                // "0a", for a 32-char result.
                if (Integer.toHexString(i).length == 1) {
                    buffer.append("0").append(Integer.toHexString(i))
                } else {
                    buffer.append(Integer.toHexString(i))
                }
            }
        } catch (e: Exception) {
            LasionLog.w("bytes2MD5", e)
        }
        return buffer.toString()
    }

}
