package com.landaren.sora.share.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.landaren.sora.share.core.MultiImagesTask
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.Utils
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.MultiImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.SdkConfig
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID

/**
 * Share-platform adapter for Weibo; the first call to share builds and registers the SDK handle
 * held in WeiboApiHolder.gWbApi, and later calls go straight to dispatch on shareType.
 */
class WeiboPlatform : Platform {

    override fun identity(): String {
        return "1"
    }

    override fun init(context: Context) {
    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        // On first use the handle is created and registered, and the share is replayed from
        // onInitSuccess; this call returns without sharing.
        if (WeiboApiHolder.gWbApi == null) {
            WeiboApiHolder.gWbApi = WBAPIFactory.createWBAPI(activity)
            // The first two characters of the WeiboAppId meta-data value are dropped before use; a
            // value shorter than two characters throws here.
            val appId = Utils.getMetaDataString(
                    activity,
                    "WeiboAppId"
            )?.substring(2)
            // If either meta-data value is missing, gWbApi is cleared so the next call registers
            // again.
            if (appId == null) {
                WeiboApiHolder.gWbApi = null
                ShareManager.dispatchShareFailure(-1, "分享sdk初始化失败")
                return
            }
            val redirectUrl = Utils.getMetaDataString(activity, "WeiboRedirectUrl")
            if (redirectUrl == null) {
                WeiboApiHolder.gWbApi = null
                ShareManager.dispatchShareFailure(-1, "分享sdk初始化失败")
                return
            }
            val authInfo = AuthInfo(activity, appId, redirectUrl, "")
            val sdkConfig = SdkConfig()
            // Both consent flags are passed as false when the SDK is configured.
            sdkConfig.setUserAgree(false)
            sdkConfig.setUserAgreeWifiInfo(false)

            WeiboApiHolder.gWbApi?.setLoggerEnable(true)
            WeiboApiHolder.gWbApi?.registerApp(
                    activity,
                    authInfo,
                    object : SdkListener {
                        override fun onInitSuccess() {
                            // Re-enters share now that gWbApi is non-null, so this goes to the
                            // shareType dispatch rather than registering again.
                            share(activity, shareType, data)
                        }

                        override fun onInitFailure(e: Exception?) {
                            WeiboApiHolder.gWbApi = null
                            ShareManager.dispatchShareFailure(-1, "分享sdk初始化失败")
                        }
                    }
            )
            return
        }
        when (shareType) {
            "1" -> {
                // A null content also counts as empty here, because null != false.
                if (data.content?.isEmpty() != false) {
                    ShareManager.dispatchShareFailure(-2, "分享内容为空")
                } else {
                    val textObject = TextObject()
                    textObject.text = data.content
                    val message = WeiboMultiMessage()
                    message.textObject = textObject
                    WeiboShareActivity.doShare(activity, message)
                }
            }
            "2" -> {
                data.img?.run {
                    // Single-image sharing needs the Weibo app; without it the uninstalled
                    // callback fires instead of a failure.
                    if (WeiboApiHolder.gWbApi?.isWBAppInstalled == true) {
                        Observable.just(0)
                                .map {
                                    val imageObject = ImageObject()
                                    // Loading the file runs on the io scheduler; the result is
                                    // capped at 2 MiB (1024 * 1024 * 2 = 2,097,152 bytes).
                                    imageObject.setImagePath(this.getFileUrl(activity, useFileProvider = false, pkgList = ArrayList(), fileLimit = 1024 * 1024 * 2.toLong()))
                                    if (!TextUtils.isEmpty(data.content)) {
                                        imageObject.description = data.content
                                    }
                                    return@map imageObject
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext { imageObject ->
                                    val multiMessage = WeiboMultiMessage()
                                    multiMessage.imageObject = imageObject
                                    // 判断是否有文字，如果有，则构造此对象
                                    if (!data.content.isNullOrEmpty()) {
                                        val textObject = TextObject().apply {
                                            text = data.content
                                        }
                                        multiMessage.textObject = textObject
                                    }
                                    // doShare starts an activity, so it runs after observeOn has
                                    // moved back to the main thread.
                                    WeiboShareActivity.doShare(activity, multiMessage)
                                }
                                .subscribe({}, {
                                    ShareManager.dispatchShareFailure(-2, "图片获取失败")
                                })
                    } else {
                        ShareManager.dispatchUninstalled()
                    }
                } ?: kotlin.run {
                    ShareManager.dispatchShareFailure(-2, "分享图片为空")
                }
            }
            "3" -> {
                WebpageObject().run {
                    // A fresh random UUID is used as the identify of every webpage object.
                    identify = UUID.randomUUID().toString()
                    title = data.title
                    description = data.content

                    Observable.just(this)
                            .map {
                                // 没有缩略图时使用应用图标
                                data.img?.buildThumbData(activity)?.apply { it.thumbData = this } ?: kotlin.run {
                                    // The fallback thumbnail is the app icon, compressed to about
                                    // 32,000 bytes.
                                    Utils.getAppIcon(activity).apply {
                                        it.thumbData = Utils.compressByQuality(this, (32 * 1000).toLong(), true)
                                    }
                                }
                                return@map it
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { _ ->
                                actionUrl = data.link
                                // The title is also used as the default text for the webpage
                                // object.
                                defaultText = data.title
                                val multiMessage = WeiboMultiMessage()
                                multiMessage.mediaObject = this
                                val textObject = TextObject().apply {
                                    text = data.content
                                }
                                multiMessage.textObject = textObject
                                WeiboShareActivity.doShare(activity, multiMessage)
                            }
                            .subscribe({}, {
                                ShareManager.dispatchShareFailure(-2, "图片获取失败")
                            })
                }
            }
            "5" -> {
                // Multi-image sharing only runs when the installed Weibo app supports it;
                // otherwise it falls back to a single image or reports no support.
                if (WeiboApiHolder.gWbApi?.isWBAppSupportMultipleImage == true) {
                    data.images?.apply {
                        MultiImagesTask(
                                transformer = { image ->
                                    val imagePath = image.getFileUrl(activity, useFileProvider = false, pkgList = ArrayList(), fileLimit = 1024 * 1024 * 2.toLong())
                                            ?: throw IllegalArgumentException("Fetch picture failed")
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        // Below Android N a plain file Uri is handed out, so the
                                        // image is copied into the app's external files directory.
                                        val original = File(imagePath)
                                        val target = File(activity.getExternalFilesDir(null), original.name)
                                        if (target.absolutePath != original.absolutePath) {
                                            // 目标与源文件相同时不复制
                                            original.copyTo(target, true)
                                        }
                                        Uri.fromFile(target)
                                    } else {
                                        val original = File(imagePath)
                                        // The tmp- prefix makes the target path always differ from
                                        // the source, so the copy never overwrites its own input.
                                        val target = File(activity.getExternalFilesDir(null), "tmp-${original.name}")
                                        original.copyTo(target, true)
                                        val path = "${activity.packageName}.wbsdk.fileprovider"
                                        FileProvider.getUriForFile(activity, path, target).apply {
                                            // Read access is granted to the Weibo package so it
                                            // can open the FileProvider Uri.
                                            activity.grantUriPermission("com.sina.weibo", this, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        }
                                    }
                                },
                                callback = { uris ->
                                    uris?.apply {
                                        val multiImageObject = MultiImageObject()
                                        multiImageObject.imageList = ArrayList(uris)
                                        val multiMessage = WeiboMultiMessage()
                                        multiMessage.multiImageObject = multiImageObject
                                        // 判断是否有文字，如果有，则构造此对象
                                        if (!data.content.isNullOrEmpty()) {
                                            val textObject = TextObject().apply {
                                                text = data.content
                                            }
                                            multiMessage.textObject = textObject
                                        }
                                        WeiboShareActivity.doShare(activity, multiMessage)
                                    } ?: kotlin.run {
                                        // A null list means the conversion did not produce the
                                        // images.
                                        ShareManager.dispatchShareFailure(-2, "图片获取失败")
                                    }
                                }
                        ).execute(this)
                    } ?: kotlin.run {
                        ShareManager.dispatchShareFailure(-2, "分享图片为空")
                    }
                } else {
                    if (data.autoDegrade) {
                        // The fallback reuses share type 2 with only the first image and the text;
                        // other fields in data are not passed on.
                        share(activity, "2", ShareData(
                                content = data.content,
                                img = data.images?.firstOrNull()
                        ))
                    } else {
                        ShareManager.dispatchUnSupport(shareType, "设备上的微博版本不支持多图分享")
                    }
                }
            }
            else -> {
                ShareManager.dispatchUnSupport(shareType, "Weibo don't support this shareType!")
            }
        }
    }
}
