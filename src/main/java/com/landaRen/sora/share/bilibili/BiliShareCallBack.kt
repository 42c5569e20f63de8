/*
 * Maps each of the three results of a Bilibili dynamic share onto the matching ShareManager
 * dispatch; a null failure message is sent as an empty string.
 */
package com.landaren.sora.share.bilibili

import com.bilibili.bplus.followingshare.DynamicShareListener
import com.landaren.sora.share.core.ShareManager

/**
 * 把哔哩哔哩动态分享的结果转给 ShareManager
 */
class BiliShareCallBack : DynamicShareListener {
    override fun onShareSuccess() {
        ShareManager.dispatchShareSuccess()
    }

    override fun onShareFailed(code: Int, msg: String?) {
        ShareManager.dispatchShareFailure(code, msg ?: "")
    }

    override fun onShareCancel() {
        ShareManager.dispatchShareCancel()
    }
}
