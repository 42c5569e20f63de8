package com.landaren.sora.share.douyin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.MultiImagesTask
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import java.io.File

/**
 * Shares through a plain system intent, with no SDK and no client key, so init does nothing and
 * there is no real result callback.
 */
class DouyinIntentPlatform : Platform {

    override fun identity(): String {
        return "22"
    }

    override fun init(context: Context) {}


    /**
     * 抖音分享的准备
     *
     * @param activity activity实例
     * @param shareType 分享类型
     * @param data 分享内容
     */
    override fun share(activity: Activity, shareType: String, data: ShareData) {
        when (shareType) {
            "2" -> {
                data.img?.let { img ->
                    FetchFileTask(activity,
                        arrayListOf("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"),
                        useFileProvider = true,
                        callback = { imgPath: String? ->

                            if (imgPath.isNullOrEmpty()) {
                                ShareManager.dispatchShareFailure(-2, "get image uri failed")
                            } else {
                                // Android 7.0 以下系统特殊处理
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    shareImages(listOf(
                                        Uri.fromFile(File(imgPath)).toString()), activity)
                                } else {
                                    shareImages(listOf(imgPath), activity)
                                }
                            }
                        }).execute(img)
                } ?: ShareManager.dispatchShareFailure(-2, "image is null")
            }

            "5" -> {
                // Each image is resolved to a local file readable by either Douyin package. Null
                // entries are dropped, so the share can hold fewer images than requested.
                data.images?.let { images ->
                    MultiImagesTask(
                        transformer = { imageEntity: ImageEntity ->
                            imageEntity.getFileUrl(context  = activity,
                                useFileProvider = true,
                                arrayListOf("com.ss.android.ugc.aweme",
                                    "com.ss.android.ugc.aweme.lite"))
                        }, callback = { imgPath ->
                        if (imgPath.isNullOrEmpty()) {
                            ShareManager.dispatchShareFailure(-2, "get image uri failed")
                        } else {
                            // Android 7.0 以下系统特殊处理
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                shareImages(imgPath.filterNotNull().map {
                                    Uri.fromFile(File(it)).toString()
                                }, activity)
                            } else {
                                shareImages(imgPath.filterNotNull(), activity)
                            }
                        }
                    }).execute(images)
                } ?: ShareManager.dispatchShareFailure(-2, "image is null")
            }

            else -> {
                ShareManager.dispatchUnSupport("$shareType",
                    "douyinintent don't support this shareType!")
            }
        }

    }

    private fun shareImages(imageUris: List<String>, activity: Activity) {

        // ACTION_SEND_MULTIPLE is used even for one image, so both image paths go through the same
        // intent.
        val shareImageIntent = Intent().apply {
            val uris = arrayListOf<Uri>().apply {
                imageUris.forEach {
                    this.add(Uri.parse(it))
                }
            }

            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            action = Intent.ACTION_SEND_MULTIPLE
            type = "image/*"
            `package` = "com.ss.android.ugc.aweme"
        }

        // 检查抖音发文入口Activity是否存在
        if (activity.packageManager.resolveActivity(shareImageIntent, 0) == null) {
            shareWithLite(shareImageIntent, activity)
        } else {
            activity.startActivity(shareImageIntent)
            ShareManager.dispatchShareStart()
            // Success is reported right after launch, so a user who cancels inside Douyin is still
            // counted as success.
            ShareManager.dispatchShareSuccess() // 多图分享Intent无法获取成功回调，这里手动触发一次
        }
    }

    private fun shareWithLite(intent: Intent, activity: Activity) {
        with(intent) {
            `package` = "com.ss.android.ugc.aweme.lite"
            // Only when neither package resolves the intent is the share reported as uninstalled.
            if (activity.packageManager.resolveActivity(this, 0) == null) {
                ShareManager.dispatchUninstalled()
            } else {
                activity.startActivity(this)
                ShareManager.dispatchShareStart()
                ShareManager.dispatchShareSuccess() // 多图分享Intent无法获取成功回调，这里手动触发一次
            }
        }
    }
}
