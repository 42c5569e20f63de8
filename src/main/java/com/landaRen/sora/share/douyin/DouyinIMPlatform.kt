package com.landaren.sora.share.douyin

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.UrlImage
import com.landaren.sora.share.core.Utils
import java.io.File

class DouyinIMPlatform : AbstractDouyinPlatform() {
    /**
     * Set only once a client key is found; share refuses to run until then.
     */
    var hasInit: Boolean = false

    override fun identity(): String {
        return "21"
    }


    /**
     * Without the DouyinClientKey meta-data entry, the SDK is never initialised and hasInit stays
     * false.
     */
    override fun init(context: Context) {

        // 初始化抖音Api
        var douyinClientKey = Utils.getMetaDataString(context, "DouyinClientKey")
        if (douyinClientKey.isNullOrEmpty()) {
            Log.d("DouyinPlatform",
                "Please check manifest! Make sure you set the douyin clientKey!")
            return
        }
        hasInit = true
        DouYinOpenApiFactory.init(DouYinOpenConfig(douyinClientKey))
    }


    /**
     * 抖音分享的准备
     *
     * @param activity activity实例
     * @param shareType 分享类型
     * @param data 分享内容
     */
    override fun share(activity: Activity, shareType: String, data: ShareData) {
        // Order matters: the init check comes first, then the install check, then the version
        // check, so each failure reports its own specific callback.
        if (!hasInit) {
            ShareManager.dispatchShareFailure(-3, "call init first")
            return
        }

        // 开始分享
        val douyinOpenApi = DouYinOpenApiFactory.create(activity)

        // 检查是否安装了抖音
        if (!isAppInstalled(activity)) {
            ShareManager.dispatchUninstalled()
            return
        }

        // 检查当前版本是否支持抖音IM分享
        if (!douyinOpenApi.isAppSupportShareToContacts()) {
            ShareManager.dispatchUnSupport(shareType, "current app version dont support im share")
            return
        }


        when (shareType) {

            // DY-IM 图片分享
            "2" -> {
                // localOnly fetch with both Douyin package names, so the resulting file can be
                // handed to either app.
                data.img?.let { img ->
                    FetchFileTask(activity,
                        arrayListOf("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"),
                        useFileProvider = true,
                        callback = { filePath: String? ->
                            if (filePath.isNullOrEmpty()) {
                                ShareManager.dispatchShareFailure(-2, "get image uri failed")
                            } else {
                                // Android 7.0 以下系统特殊处理
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    val shareFile = File(filePath)
                                    val targetFile = File(activity.getExternalFilesDir(null),
                                        shareFile.name)
                                    if (targetFile.absolutePath != shareFile.absolutePath) {
                                        shareFile.copyTo(targetFile, overwrite = true)
                                    }
                                    shareImage(listOf(targetFile.absolutePath), activity)
                                } else {
                                    shareImage(listOf(filePath), activity)
                                }
                            }
                        }).execute(img)
                } ?: ShareManager.dispatchShareFailure(-2, "image is null")
            }

            // DY-IM 链接分享
            "3" -> {
                if (data.link.isNullOrEmpty()) {
                    ShareManager.dispatchShareFailure(-2, "分享参数link异常")
                    return
                }

                val strHtmlObject = ContactHtmlObject().apply {  //定义分享的h5内容以及标题
                    html = data.link
                    discription = data.content
                    title = data.title
                }

                // A thumbnail is set only for a UrlImage with a non-empty remote URL; other images
                // give a card with no thumb.
                if (data.img != null && data.img is UrlImage && !data.img?.getRemoteUrl(activity)
                        .isNullOrEmpty()) {

                    strHtmlObject.thumbUrl = data.img?.getRemoteUrl(activity)
                }
                val request = ShareToContact.Request().apply {
                    htmlObject = strHtmlObject
                    // Responses are routed back to DouyinCallActivity by this class name, so
                    // renaming or moving that class breaks callbacks.
                    callerLocalEntry = "com.landaren.sora.share.douyin.DouyinCallActivity"
                }
                douyinOpenApi.shareToContacts(request)                    //调起抖音分享
            }

            // DY-IM 多图分享
            // IM不支持多图
            "5" -> {

                // With autoDegrade, multi-image becomes a single-image share of the first image.
                // An empty list leads to img null, which gives the "image is null" failure.
                if (data.autoDegrade) {
                    share(activity, "2", ShareData(img = data.images?.firstOrNull()))
                } else {
                    ShareManager.dispatchUnSupport(shareType,
                        "douyin im don't support multi-picture.")
                }
            }
            // 暂不支持的分享
            else -> ShareManager.dispatchUnSupport("$shareType",
                "Douyin IM don't support this shareType!")
        }
    }

    /**
     * 具体的图片分享
     *
     * @param imageUri uri list
     * @param activity 上下文
     */
    internal fun shareImage(imageUri: List<String>, activity: Activity) {
        // dispatchShareStart fires after the request is sent; the final result comes later through
        // DouyinCallActivity.
        val douyinOpenApi = DouYinOpenApiFactory.create(activity)

        val datas = ArrayList<String>()
        datas.addAll(imageUri)

        val imageObject = ImageObject()
        imageObject.mImagePaths = datas

        val mediaContent = MediaContent()
        mediaContent.mMediaObject = imageObject

        val request = ShareToContact.Request()
        request.mMediaContent = mediaContent
        request.callerLocalEntry = "com.landaren.sora.share.douyin.DouyinCallActivity"
        douyinOpenApi.shareToContacts(request)

        ShareManager.dispatchShareStart()
    }
}
