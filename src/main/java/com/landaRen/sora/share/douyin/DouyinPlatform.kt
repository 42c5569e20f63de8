package com.landaren.sora.share.douyin

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.MultiImagesTask
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.Utils
import java.io.File

/**
 * Share entry point for Douyin; init must succeed before share, otherwise every share fails with
 * code -3.
 */
class DouyinPlatform : AbstractDouyinPlatform() {
    var hasInit = false
    override fun init(context: Context) {
        val clientKey = Utils.getMetaDataString(context, DouyinShareConst.META_KEY_CLIENT_KEY)
        // Without a client key in the manifest meta-data, hasInit stays false and the SDK is never
        // initialised.
        if (clientKey.isNullOrEmpty()) {
            Log.d("DouyinPlatform","Please check manifest! Make sure you set the douyin clientKey!")
            return
        }
        hasInit = true
        val douYinOpenConfig = DouYinOpenConfig(clientKey)
        DouYinOpenApiFactory.init(douYinOpenConfig)
    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        if (!hasInit) {
            ShareManager.dispatchShareFailure(-3, "call init first")
            return
        }
        val context = activity as Context
        if (!isAppInstalled(context)) {
            ShareManager.dispatchUninstalled()
            return
        }
        // Type "5" shares several images; type "2" shares one; any other type is reported as
        // unsupported.
        if(shareType == "5"){
            val images = data.images
            if (images == null) {
                ShareManager.dispatchShareFailure(-2, "image is null")
                return
            }
            // Each image is resolved to a file path readable by both Douyin packages listed; the
            // finish callback receives all results together.
            val onImagesTask =
                MultiImagesTask<String?>(transformer = { imageEntity: ImageEntity ->
                    imageEntity.getFileUrl(
                        context = activity, useFileProvider = true, pkgList = arrayListOf(
                            "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"
                        )
                    )
                }, callback = { imagesUrl: List<String?>? ->
                    if (imagesUrl.isNullOrEmpty()) {
                        ShareManager.dispatchShareFailure(-2, "get image uri failed")
                    } else {


                        // Below API 24 each file is copied into the app's external files directory
                        // and that path is shared instead.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                            val imageList = mutableListOf<String>()
                            for (file in imagesUrl.filterNotNull().map { File(it) }) {
                                val targetFile =
                                    File(activity.getExternalFilesDir(null), file.name)
                                // Skips the copy when the file already sits at the target path,
                                // since copying a file onto itself would fail.
                                if (targetFile.absolutePath != file.absolutePath) {
                                    file.copyTo(targetFile, true)
                                }
                                imageList.add(targetFile.absolutePath)
                            }
                            // data.content doubles as the hashtag source, split on "|" in
                            // shareImages.
                            this.shareImages(imageList, activity, data.content)

                        } else {
                            this.shareImages(imagesUrl.filterNotNull(), activity, data.content)
                        }
                    }
                })
            onImagesTask.execute(images)
        }else if (shareType == "2") {
            val img = data.img
            if (img == null) {
                ShareManager.dispatchShareFailure(-2, "image is null")
                return
            }
            // Same single-image flow as type "5", using FetchFileTask for one file with the same
            // two target packages.
            val onImageTask =
                FetchFileTask(context, arrayListOf("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"), 0L, false, true) { path: String? ->
                    if (path.isNullOrEmpty()) {
                        ShareManager.dispatchShareFailure(-2, "get image uri failed")
                    } else {
                        // Same pre-24 copy into external files dir as the multi-image branch.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                            val file = File(path)
                            val targetFile = File(activity.getExternalFilesDir(null), file.name)
                            if (targetFile.absolutePath != file.absolutePath) {
                                file.copyTo(targetFile, true)
                            }
                            this.shareImages(listOf(targetFile.absolutePath), activity, data.content)

                        } else {
                            this.shareImages(listOf(path), activity, data.content)
                        }
                    }
                }
            onImageTask.execute(img)
        }
        else {
            ShareManager.dispatchUnSupport(shareType, "douyin don't support this shareType!")
            return
        }
    }

    /**
     * Builds a Share.Request from local paths and hands it to the Douyin SDK; success arrives
     * later through the callback entry or receiver.
     */
    private fun shareImages(imageUris: List<String>, activity: Activity, tags: String) {
        val api = DouYinOpenApiFactory.create(activity)
        val imagePaths = ArrayList<String>()
        imagePaths.addAll(imageUris)
        val imageObject = ImageObject().apply {
            mImagePaths = imagePaths
        }
        val mediaContent = MediaContent().apply {
            mMediaObject = imageObject
        }
        val request = Share.Request().apply {
            //用于分享的媒体数据，类型为MediaContent
            mMediaContent = mediaContent
            // 分享至抖音后需要从抖音返回第三方 app，需要指定回调的入口 activity
            callerLocalEntry =
                "com.landaren.sora.share.douyin.DouyinCallActivity"
            mHashTagList = ArrayList<String>()
            // Each "|"-separated part of tags becomes one hashtag; empty parts are
            // dropped.
            mHashTagList.addAll(tags.split("|").filter { it.isNotEmpty() })
        }
        api.share(request)
        // Start is dispatched after api.share returns, not when Douyin confirms the post.
        ShareManager.dispatchShareStart()
    }

    override fun identity(): String {
        return "20"
    }
}
