package com.landaren.sora.share.weixin.bypass

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import java.net.URLConnection

/**
 * @Description 不经过微信 SDK，直接通过 Intent 调起微信分享
 */
open class WeiXinBypassBasePlatform : Platform, LifecycleObserver {
    /**
     * Package and activity names of the WeChat share screens; the intent is sent straight to these
     * components rather than through the WeChat SDK.
     */
    companion object {
        const val PACKAGE_WECHAT = "com.tencent.mm"

        const val TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI"

        const val FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI"
    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        if (!isInstallApp(activity)) {
            ShareManager.dispatchUninstalled()
            return
        }
        if (data.images.isNullOrEmpty()) {
            shareIntent(shareText = data.content, shareImage = null, context = activity)
        } else {
            // Only the first image is shared; the rest of the list is ignored.
            val image = data.images?.get(0)
            if (image == null) {
                shareIntent(shareText = data.content, shareImage = null, context = activity)
            } else {
                // The file is fetched first and the intent is sent from the callback, so sharing
                // happens asynchronously; files above 10 MiB (10 * 1024 * 1024 bytes) are subject
                // to the limit, and an empty path falls back to a text-only share.
                val task = FetchFileTask(activity,
                        arrayListOf(PACKAGE_WECHAT),
                        fileSizeLimit = 10 * 1024 * 1024L,
                        callback = { path ->
                            shareIntent(data.content, if (path.isNullOrEmpty()) null else Uri.parse(path), activity)
                        })
                task.execute(image)

            }
        }

    }

    /**
     *@description 是否安装微信
     *@return  Boolean
     */
    private fun isInstallApp(context: Context): Boolean {
        var isInstall = false
        try {
            context.packageManager.getPackageInfo(PACKAGE_WECHAT, PackageManager.GET_META_DATA)
            isInstall = true
        } catch (e: PackageManager.NameNotFoundException) {
            isInstall = false
            Log.d("WeiXinBasePlatform", "获取微信是否安装失败")
        }
        return isInstall
    }

    /**
     *@param shareText 微信分享内容
     *@param shareImage 图片 Uri
     *@param context Context
     */
    open fun shareIntent(shareText: String, shareImage: Uri?, context: Context) {
        val intent = Intent()
        // Identity "16" targets the friend share screen; any subclass returning another identity
        // targets the timeline screen.
        if (identity() == "16") {
            intent.component = ComponentName(PACKAGE_WECHAT, FRIEND_UI)
        } else {
            intent.component = ComponentName(PACKAGE_WECHAT, TIME_LINE_UI)
        }

        intent.action = Intent.ACTION_SEND
        // The text is put under both keys so either receiving screen can pick it up.
        intent.putExtra("Kdescription", shareText)
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        // 设置图像
        if (shareImage != null) {
            // The MIME type is guessed from the file name in the Uri; an unknown extension yields
            // null and leaves the type unset.
            intent.type = URLConnection.getFileNameMap().getContentTypeFor(shareImage.toString())
            intent.putExtra(Intent.EXTRA_STREAM,shareImage)
        } else {
            intent.type = "text/plain"
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            context.startActivity(intent)
            // Success is reported as soon as the activity starts, not when the user completes the
            // share in WeChat.
            ShareManager.dispatchShareSuccess()
        } catch (e: ActivityNotFoundException) {
            ShareManager.dispatchUninstalled()
        }

    }

    override fun identity(): String {
        return "16"
    }

    override fun init(context: Context) {

    }
}
