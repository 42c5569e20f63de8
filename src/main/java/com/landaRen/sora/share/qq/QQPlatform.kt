package com.landaren.sora.share.qq

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.UrlImage

class QQPlatform : Platform {
    override fun identity(): String {
        return "2"
    }

    override fun init(context: Context) {

    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        when (shareType) {
            "1" -> {
                // Plain text is refused outright with code -4, unlike the missing-parameter
                // failures, which use -2.
                Log.d("QQShare", "qq不支持纯文本分享!")
                ShareManager.dispatchShareFailure(-4, "qq不支持纯文本分享!")
            }
            "2" -> {
                // Image sharing runs in a task, presumably so image preparation stays off the
                // calling thread; the result is dispatched from there, not here.
                QQShareImageTask(activity).execute(data)
            }
            "3" -> {
                // A web-page share only accepts a remote image; any other image type is rejected
                // before the link is checked.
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
                    // If the image cannot give a remote URL, the share proceeds without "imageUrl"
                    // rather than failing.
                    data.img?.let {
                        it.getRemoteUrl(activity)?.let { url ->
                            params.putString("imageUrl", url)
                        }
                    }
                    val appName = activity.applicationInfo?.loadLabel(activity.packageManager)?.toString()
                    if (appName != null) {
                        params.putString("appName", appName)
                    }
                    params.putInt("cflag", 2)
                    // 分享web页
                    QqResultActivity.doShare(activity, params, 0)
                }
            }
            "5" -> {
                // Multi-picture degrades to a single-image share built from the first image and
                // the content only; title and link are dropped.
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
                    ShareManager.dispatchUnSupport(shareType, "Qq don't support multi-picture.")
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

}
