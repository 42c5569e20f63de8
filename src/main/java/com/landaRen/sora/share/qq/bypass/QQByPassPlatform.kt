package com.landaren.sora.share.qq.bypass

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import java.net.URLConnection

class QQByPassPlatform:Platform {

    /**
     * Set only by isInstallApp; every share path calls that first, so the intent component always
     * targets the package actually found.
     */
    private var qqPackageName:String = ""

    override fun identity(): String {
        return "18"
    }

    override fun init(context: Context) {

    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        val context = activity as Context
        // The install check runs before every share type, including unsupported ones, so a missing
        // client reports uninstalled rather than unsupported.
        val installApp = isInstallApp(context)
        if (!installApp) {
            ShareManager.dispatchUninstalled()
            return
        }
        when (shareType) {
            "1" -> {
                shareText(data.content, activity)
            }
            "2" -> {
            }
            "3" -> {
                if (data.link.isEmpty()) {
                    ShareManager.dispatchShareFailure(-2, "分享参数异常")
                } else {
                    // A web page is sent as its bare link through the text path; title, content
                    // and image are not used.
                    shareText(data.link, activity)
                }
            }
            "5" -> {
                val images = data.images
                    if (images.isNullOrEmpty()) {
                        ShareManager.dispatchShareFailure(-2, "分享参数异常,图片为空")
                    } else {
                        // Only the first image is shared; the rest of the list is ignored.
                        val image = data.images?.get(0)
                        image?.let {
                            // The file is fetched with the detected QQ package in the list passed
                            // to FetchFileTask and a 5 MB size argument; a null result means the
                            // fetch gave no file.
                            val fetchFileTask = FetchFileTask(
                                context,
                                arrayListOf(qqPackageName),
                                // 5 MB
                                5242880L,
                                callback = {
                                    if (it==null){
                                        ShareManager.dispatchShareFailure(-2, "分享参数异常,图片为空")
                                    }else{
                                        shareImage(
                                            data.content,
                                            Uri.parse(it),
                                            activity
                                        )
                                    }
                                })
                            fetchFileTask.execute(image)
                        } ?: ShareManager.dispatchShareFailure(-2, "分享参数异常,图片为空")
                    }

            }
            else -> {
                ShareManager.dispatchUnSupport(
                    shareType,
                    "QQ don't support this shareType!"
                )
            }
        }

    }

    /**
     * 判断QQ是是否已经安装,只要有一个安装了其他的分享渠道就要开启
     */
    private fun isInstallApp(context: Context): Boolean {
        // Tries the QQ clients in order and stops at the first installed one; qqPackageName keeps
        // whichever package matched last.
        var packageName = "com.tencent.mobileqq"
        var packageInfo: PackageInfo?
        var versionNAme = ""
        try {
            // Flag 128 is PackageManager.GET_META_DATA; an absent package throws
            // NameNotFoundException, which moves on to the next candidate.
            packageInfo = context.packageManager.getPackageInfo(packageName, 128)
            versionNAme = packageInfo.versionName ?: ""
            qqPackageName = packageInfo.packageName
        } catch (e: Throwable) {
            try {
                Log.d("QQByPassPlatform", "获取${packageName}是否安装失败")
                packageName = "com.tencent.tim"
                packageInfo =
                    context.packageManager.getPackageInfo(packageName, 128)
                versionNAme = packageInfo.versionName ?: ""
                qqPackageName = packageInfo.packageName
            } catch (e: Throwable) {
                try {
                    Log.d("QQByPassPlatform", "获取${packageName}是否安装失败")
                    packageName = "com.tencent.minihd.qq"
                    packageInfo =
                        context.packageManager.getPackageInfo(packageName, 128)
                    versionNAme = packageInfo.versionName ?: ""
                    qqPackageName = packageInfo.packageName
                } catch (e: Throwable) {
                    Log.d("QQByPassPlatform", "获取${packageName}是否安装失败")
                }
            }
        }
        // An installed client with a null or empty versionName still counts as not installed.
        return !TextUtils.isEmpty(versionNAme)
    }

    private fun shareText(text: String?, activity: Activity) {
        val intent = Intent()
        val comp =
            ComponentName(
                qqPackageName,
                "com.tencent.mobileqq.activity.JumpActivity"
            )


        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra("Kdescription", text)
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        // CLEAR_TASK together with NEW_TASK starts the client in a fresh task instead of stacking
        // it on this app's task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.component = comp
        try {
            activity.startActivity(intent)
            // Success means only that the activity launched; the result of the share in the client
            // is not observed.
            ShareManager.dispatchShareSuccess()
        } catch (e: ActivityNotFoundException) {
            ShareManager.dispatchUninstalled()
        }
    }

    fun shareImage(text: String?, image: Uri, activity: Activity) {
        val intent = Intent()
        val comp =
            ComponentName(
                qqPackageName,
                "com.tencent.mobileqq.activity.JumpActivity"
            )


        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra("Kdescription", text)
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, image)
        val contentType = URLConnection.getFileNameMap().getContentTypeFor(image.toString())
        intent.type = if (contentType.isNullOrEmpty()) "image/*" else contentType
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.component = comp
        try {
            activity.startActivity(intent)
            ShareManager.dispatchShareSuccess()
        } catch (e: ActivityNotFoundException) {
            ShareManager.dispatchUninstalled()
        }
    }
}
