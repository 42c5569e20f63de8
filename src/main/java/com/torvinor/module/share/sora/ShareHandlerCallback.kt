package com.torvinor.module.share.sora

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.interf.IShareModule
import com.landaren.sora.share.core.ShareCallback

/**
 * Maps share callbacks to one combo result code each, tagged with the platform number and share
 * type.
 */
internal class ShareHandlerCallback(
    private val comboCallback: IShareModule.IShareCallback?,
    private val platformNum: Int,
    private val type: Int,
    private val justCallbackSuccess: Boolean
) : ShareCallback {

    /**
     * Set once success has already been reported from onShareStart;
     * a later failure is then not reported.
     */
    var hasReceiver = false

    override fun onPlatformNotInstall(platform: String) {
        comboCallback?.onShareResult(
            ShareResult.SHARE_SHARE_NOT_INSTALLED,
            "share failed | App not installed",
            ShareConst.ShareInfo.PLATFORM to platformNum,
            ShareConst.ShareInfo.TYPE to type
        )
    }

    override fun onShareCancel(platform: String) {
        // In success-only mode cancel is silent, since success may already have been sent from
        // onShareStart.
        if (!justCallbackSuccess) {
            comboCallback?.onShareResult(
                ShareResult.SHARE_SHARE_CANCEL,
                "share failed | sharing cancelled",
                ShareConst.ShareInfo.PLATFORM to platformNum,
                ShareConst.ShareInfo.TYPE to type
            )
        }
    }

    override fun onShareFailure(platform: String, code: Int, msg: String) {
        ComboLog.d("onShareFailure(code:$code,msg:$msg)")
        // Keeps a caller from getting a failure after the success already sent at start.
        if (hasReceiver) {
            ComboLog.d("onShareFailure return due to just success call")
            return
        }
        comboCallback?.onShareResult(
            ShareResult.SHARE_SHARE_FAILED,
            "share failed | $code |$msg",
            ShareConst.ShareInfo.PLATFORM to platformNum,
            ShareConst.ShareInfo.TYPE to type
        )
    }

    /**
     * In success-only mode, success is reported as soon as sharing starts instead of waiting for
     * the outcome.
     */
    override fun onShareStart(platform: String) {
        ComboLog.d("onShareStart")
        if (justCallbackSuccess) {
            comboCallback?.onShareResult(
                0,
                "share success just call back success",
                ShareConst.ShareInfo.PLATFORM to platformNum,
                ShareConst.ShareInfo.TYPE to type
            )
            // Set after the callback so a failure arriving later is dropped.
            hasReceiver = true
        }
    }

    override fun onShareSuccess(platform: String) {
        // Skipped in success-only mode, where onShareStart already reported success; reporting
        // here would send it twice.
        if (!justCallbackSuccess) {
            comboCallback?.onShareResult(
                0,
                "share success",
                ShareConst.ShareInfo.PLATFORM to platformNum,
                ShareConst.ShareInfo.TYPE to type
            )

        }
    }

    /**
     * Not gated by justCallbackSuccess or hasReceiver, so it can follow a success sent at start.
     */
    override fun onShareUnSupported(platform: String, shareType: String, msg: String) {
        comboCallback?.onShareResult(
            ShareResult.SHARE_SHARE_FAILED,
            "share failed because of unsupported platform($platformNum)| $msg",
            ShareConst.ShareInfo.PLATFORM to platformNum,
            ShareConst.ShareInfo.TYPE to type
        )
    }
}
