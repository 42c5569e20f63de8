/*
 * Resolves the share's single image to a plain local path in the background. Then, on the main
 * thread, it builds the QQ parameters and hands them to QqResultActivity as a friend share, type
 * 0.
 */
package com.landaren.sora.share.qq

import android.app.Activity
import android.os.Bundle
import com.landaren.sora.share.core.RxTask
import com.landaren.sora.share.core.ShareConstants
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager

/**
 * 后台把图片存为本地文件（QQ 限制 5M）后分享给 QQ 好友
 */
class QQShareImageTask(private val activity: Activity) : RxTask<ShareData, String?>() {

    override fun doInBackground(input: ShareData): String? {
        // With useFileProvider false, the path comes back directly and the package list goes
        // unused; a file over the QQ limit is compressed first.
        return input.img?.getFileUrl(activity, false, listOf("com.tencent.mobileqq"), ShareConstants.FileLimit.QQ)
    }

    override fun doInMainThread(result: String?) {
        // A null img and a failed lookup both end here as failure -2, and no activity is started.
        if (result.isNullOrEmpty()) {
            ShareManager.dispatchShareFailure(-2, "get image uri failed")
            return
        }
        val params = Bundle()
        params.putInt("req_type", 5)
        params.putString("imageLocalUrl", result)
        // The app label is added only when it can be read.
        activity.applicationInfo?.loadLabel(activity.packageManager)?.toString()?.let { params.putString("appName", it) }
        params.putInt("cflag", 2)
        QqResultActivity.doShare(activity, params, 0)
    }
}
