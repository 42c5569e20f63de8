package com.landaren.sora.share.douyin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.landaren.sora.share.core.ShareManager

/**
 * Douyin OpenSdk使用Activity托管的方案，故需要提供一个中介Activity作为OpenApi的分发。
 *
 */
class DouyinCallActivity : Activity(), IApiEventHandler {

    /**
     * Nullable because it is created in onCreate; responses arrive through handleIntent with this
     * activity as handler.
     */
    var douYinOpenApi: DouYinOpenApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        douYinOpenApi = DouYinOpenApiFactory.create(this)
        douYinOpenApi?.handleIntent(intent, this)
    }

    override fun onReq(request: BaseReq?) {

    }

    /**
     * Every path ends in finish(), so this activity never outlives one callback. A null response
     * is reported as failure with code -1.
     */
    override fun onResp(respon: BaseResp?) {
        if (respon == null) {
            ShareManager.dispatchShareFailure(-1, "抖音分享，返回为空")
            finish()
            return
        }

        // 4: 分享到抖音的结果
        if (respon.type == 4) {
            // The cast relies on type 4 always carrying a Share.Response; any other type with this
            // value would throw ClassCastException.
            val sharerResponse = respon as Share.Response

            if (sharerResponse.isSuccess) {
                ShareManager.dispatchShareSuccess()
            } else if (sharerResponse.isCancel) {
                ShareManager.dispatchShareCancel()
            } else {
                ShareManager.dispatchShareFailure(-1,
                    "分享失败,errorCode:${sharerResponse.errorCode},sub code:${sharerResponse.subErrorCode},error msg:${sharerResponse.errorMsg}")
            }

        // 6: 分享给抖音好友的结果
        } else if (respon.type == 6) {
            // Success and cancel are read from raw error codes here: 20000 means success and 20013
            // means cancel; anything else is a failure.
            val shareToContactResponse = respon as ShareToContact.Response

            if (shareToContactResponse.errorCode == 20000) {
                ShareManager.dispatchShareSuccess()
            } else if (shareToContactResponse.errorCode == 20013) {
                ShareManager.dispatchShareCancel()
            } else {
                ShareManager.dispatchShareFailure(-1,
                    "分享失败,errorCode:${shareToContactResponse.errorCode},error msg:${shareToContactResponse.errorMsg}")
            }
        }

        // Types other than 4 and 6 dispatch nothing, yet the activity still closes.
        finish()
    }

    /**
     * An intent the SDK cannot parse is reported as failure -1 and the activity closes.
     */
    override fun onErrorIntent(intent: Intent?) {
        ShareManager.dispatchShareFailure(-1, "intent error")
        finish()
    }
}
