package com.landaren.sora.share.weibo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import com.landaren.sora.share.core.ShareManager
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback

/**
 * Carries the message across as a Bundle extra, hands it to the SDK, and turns the SDK's result
 * callbacks into ShareManager events.
 */
class WeiboShareActivity : Activity(), WbShareCallback {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getBundleExtra(KEY_MESSAGE)?.let {
            val message = WeiboMultiMessage()
            message.readFromBundle(it)
            // gWbApi can be null here if the process was recreated, so this is checked before
            // sharing.
            val weiboApi = WeiboApiHolder.gWbApi
            if (weiboApi == null) {
                ShareManager.dispatchShareFailure(-3, "没有初始化")
                finish()
                return
            }
            // 将图片路径转为图片数据
            if (message.imageObject != null) {
                // The image path is replaced by decoded bitmap data, and the path is then blanked
                // so only the data is sent.
                message.imageObject.setImageData(BitmapFactory.decodeFile(message.imageObject.imagePath))
                message.imageObject.setImagePath("")
            }
            weiboApi.shareMessage(this, message, false)
        } ?: kotlin.run {
            ShareManager.dispatchShareFailure(-2, "分享数据错误")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results the SDK recognises as its own share results are passed to doResultIntent,
        // which then calls back into this activity.
        if (WeiboApiHolder.gWbApi?.isShareResult(requestCode, resultCode, data) == true) {
            WeiboApiHolder.gWbApi?.doResultIntent(data, this)
        }
    }

    override fun onComplete() {
        ShareManager.dispatchShareSuccess()
        finish()
    }

    override fun onCancel() {
        ShareManager.dispatchShareCancel()
        finish()
    }

    override fun onError(error: UiError?) {
        // A missing error falls back to code -1 and a generic message.
        ShareManager.dispatchShareFailure(error?.errorCode ?: -1, error?.errorDetail ?: "error unknown")
        finish()
    }

    companion object {

        fun doShare(context: Context, message: WeiboMultiMessage) {
            val intent = Intent(context, WeiboShareActivity::class.java)
            // The message travels as a Bundle because the activity reads it back with
            // readFromBundle.
            intent.putExtra(KEY_MESSAGE, message.writeToBundle(Bundle()))
            context.startActivity(intent)
        }

        const val KEY_MESSAGE = "key_message"
    }
}
