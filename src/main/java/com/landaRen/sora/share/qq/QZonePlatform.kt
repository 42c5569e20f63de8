package com.landaren.sora.share.qq

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.UrlImage

class QZonePlatform : Platform {
    override fun identity(): String {
        return "6"
    }

    override fun init(context: Context) {
    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        when (shareType) {
            "1" -> {
                // An empty or null summary is reported as a parameter failure, since a text-only
                // post has nothing else to carry.
                if (data.content.isNullOrEmpty()) {
                    ShareManager.dispatchShareFailure(-2, "分享参数异常")
                } else {
                    val params = Bundle()
                    params.putInt(
                        "req_type",
                        3
                    )
                    params.putString("summary", data.content)
                    val appName = activity.applicationInfo?.loadLabel(activity.packageManager)?.toString()
                    if (appName != null) {
                        params.putString("appName", appName)
                    }
                    // 纯文本
                    QqResultActivity.doShare(activity, params, 2)
                }
            }
            "2" -> {
                QzoneShareImageTask(activity).execute(data)
            }
            "3" -> {
                // A non-remote image is rejected even when a link is present, so the image check
                // must stay ahead of the link check.
                if (data.img != null && data.img !is UrlImage) {
                    ShareManager.dispatchUnSupport(shareType, "qq分享WebPage类型只支持网络图片地址")
                } else if (data.link.isNullOrEmpty()) {
                    ShareManager.dispatchShareFailure(-2, "分享参数异常")
                } else {
                    val params = Bundle()
                    params.putInt(
                        "req_type",
                        1
                    )
                    params.putString(
                        "title",
                        data.title
                    )
                    params.putString(
                        "summary",
                        data.content
                    )
                    params.putString(
                        "targetUrl",
                        data.link
                    )
                    // Unlike the QQ web-page share, QZone takes the image URL as a one-element
                    // string list under "imageUrl".
                    data.img?.let {
                        it.getRemoteUrl(activity)?.let { url ->
                            params.putStringArrayList(
                                "imageUrl",
                                arrayListOf(url)
                            )
                        }
                    }
                    val appName = activity.applicationInfo?.loadLabel(activity.packageManager)?.toString()
                    if (appName != null) {
                        params.putString("appName", appName)
                    }
                    // 分享web页
                    QqResultActivity.doShare(activity, params, 1)
                }
            }
            "5" -> {
                // When degrading, only the first of the images is kept; a null or empty list
                // passes a null image on to the single-image path.
                if (data.autoDegrade) {
                    share(
                        activity,
                        "2",
                        ShareData(
                            content = data.content,
                            img = data.images?.firstOrNull()
                        )
                    )
                } else {
                    ShareManager.dispatchUnSupport(shareType, "Qzone don't support multi-picture!")
                }
            }
            else -> {
                ShareManager.dispatchUnSupport(
                    shareType,
                    "Qzone don't support this shareType!"
                )
            }
        }
    }

}
