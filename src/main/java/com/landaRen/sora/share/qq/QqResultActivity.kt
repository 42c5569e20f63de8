/*
 * Hosts one QQ share. doShare checks the app id and whether QQ is installed, then starts this
 * activity with the parameters and share type. onCreate makes the matching Tencent call with
 * itself as listener, and the result returns through onActivityResult to onComplete, onError or
 * onCancel. Each of those dispatches to ShareManager and finishes the activity.
 */
package com.landaren.sora.share.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.Utils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * QQ SDK 需要 Activity 接收结果，故由此中介 Activity 发起分享并把结果转给 ShareManager。
 */
class QqResultActivity : Activity(), IUiListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getBundleExtra(KEY_PARAMS)
        val tencent = createTencent(this)
        // Missing extras or a missing app id close the activity at once with failure -3, so it
        // never stays open with nothing to share.
        if (params == null || tencent == null) {
            ShareManager.dispatchShareFailure(-3, "call init first")
            finish()
            return
        }
        // An unknown type value falls back to a friend share.
        when (intent.getIntExtra(KEY_TYPE, TYPE_QQ)) {
            TYPE_QZONE -> tencent.shareToQzone(this, params, this)
            TYPE_QZONE_PUBLISH -> tencent.publishToQzone(this, params, this)
            else -> tencent.shareToQQ(this, params, this)
        }
        ShareManager.dispatchShareStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this hand-off, the SDK's result never reaches the listener methods below, so
        // nothing would be dispatched and the activity would stay open.
        Tencent.onActivityResultData(requestCode, resultCode, data, this)
    }

    override fun onComplete(response: Any?) {
        ShareManager.dispatchShareSuccess()
        finish()
    }

    override fun onError(error: UiError?) {
        // A null error becomes code -1 with a generic message.
        ShareManager.dispatchShareFailure(error?.errorCode ?: -1, error?.errorMessage ?: "error unknown")
        finish()
    }

    override fun onCancel() {
        ShareManager.dispatchShareCancel()
        finish()
    }

    companion object {
        private const val KEY_PARAMS = "key_params"
        private const val KEY_TYPE = "key_type"
        private const val TYPE_QQ = 0
        private const val TYPE_QZONE = 1
        private const val TYPE_QZONE_PUBLISH = 2

        /**
         * AppId 取自 AndroidManifest 的 QQAppId
         */
        private fun createTencent(context: Context): Tencent? {
            val appId = Utils.getMetaDataString(context, "QQAppId")
            // An absent or empty meta-data value gives null, which both callers report as failure
            // -3.
            if (appId.isNullOrEmpty()) {
                return null
            }
            return Tencent.createInstance(appId, context.applicationContext)
        }

        /**
         * @param type 0 分享给 QQ 好友，1 分享到 QQ 空间，2 发表到 QQ 空间（说说）
         */
        fun doShare(activity: Activity, params: Bundle, type: Int) {
            val tencent = createTencent(activity)
            if (tencent == null) {
                ShareManager.dispatchShareFailure(-3, "call init first")
                return
            }
            // QQ is checked before launch, so without it only the uninstalled event fires and no
            // activity starts.
            if (!tencent.isQQInstalled(activity)) {
                ShareManager.dispatchUninstalled()
                return
            }
            val intent = Intent(activity, QqResultActivity::class.java)
            intent.putExtra(KEY_PARAMS, params)
            intent.putExtra(KEY_TYPE, type)
            activity.startActivity(intent)
        }
    }
}
