/*
 * Resolves the image to a local path in the background, keeping the ShareData paired with it.
 * Then, on the main thread, it publishes the data's content as the summary, with the image, to
 * Qzone through QqResultActivity as type 2.
 */
package com.landaren.sora.share.qq

import android.app.Activity
import android.os.Bundle
import com.landaren.sora.share.core.RxTask
import com.landaren.sora.share.core.ShareConstants
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager

/**
 * 后台把图片存为本地文件（QQ 限制 5M）后发表到 QQ 空间
 */
class QzoneShareImageTask(private val activity: Activity) : RxTask<ShareData, Pair<ShareData, String?>>() {

    override fun doInBackground(input: ShareData): Pair<ShareData, String?> {
        // Pairing the input with the path lets the main-thread step read content without keeping
        // extra state.
        return input to input.img?.getFileUrl(activity, false, listOf("com.qzone", "com.tencent.mobileqq"),
            ShareConstants.FileLimit.QQ)
    }

    override fun doInMainThread(result: Pair<ShareData, String?>) {
        val path = result?.second
        // A null img gives a null second value and ends here as failure -2, the same as a failed
        // lookup.
        if (path.isNullOrEmpty()) {
            ShareManager.dispatchShareFailure(-2, "get image uri failed")
            return
        }
        val params = Bundle()
        params.putInt("req_type", 3)
        params.putString("summary", result.first.content)
        // The single path goes in as a one-element list, for example [/cache/x.jpg], because this
        // key takes a list.
        params.putStringArrayList("imageUrl", arrayListOf(path))
        activity.applicationInfo?.loadLabel(activity.packageManager)?.toString()?.let { params.putString("appName", it) }
        QqResultActivity.doShare(activity, params, 2)
    }
}
