package com.landaren.combo.account

import com.torvinor.framework.base.SDKConfig
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.utils.EnsureTipsDialogUtils
import com.torvinor.module.platform.utils.PlatformTools
import com.landaRen.support.utils.ReflectionUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.callback.IQRLoginCallback
import com.landaren.platform.account.sdk.constant.ErrorCode
import com.landaren.platform.account.sdk.login.qr.ScanQRLoginEntity
import org.json.JSONObject

/**
 * Handles the passport status lookup for a scanned code, and the later confirm or cancel of that
 * login.
 */
class PassportScanStatusCallback(
    private val scanFinish: Any?,
    private val manager: QRManager,
    private val ext: String
) : IFetchQRStatusCallback {

    override fun onSuccess(retUrl: String, response: ScanQRLoginEntity) {
        ReflectionUtils.invokeMethod(
            scanFinish,
            "onValid",
            null,
            null
        )
        // A risk note selects the warning variant of the confirm text
        val tips = if (response.riskNote.isNullOrEmpty()) {
            StringUtils.safeFormat(
                PlatformTools.getString("combo_ensure_login_tips_new"),
                response.appName
            )
        } else {
            StringUtils.safeFormat(
                PlatformTools.getString("combo_ensure_login_tips_risk"),
                response.appName
            )
        }
        manager.showConfirm(
            tips,
            response.riskNote,
            object : CommonUIManager.IConfirmAction {
                override fun onLeftButtonClick(extraResults: JSONObject?, callback: INormalCallback?) {
                    ReplaceableUIManager.closeUserInterface("Login.ScanConfirmLogin")
                    // Declining tells the passport side to cancel this code, not just close the
                    // dialog.
                    ComboInternal.passportPlatformInternal()?.cancelQRLogin(retUrl)
                }

                override fun onRightButtonClick(extraResults: JSONObject?, callback: INormalCallback?) {
                    ReplaceableUIManager.closeUserInterface("Login.ScanConfirmLogin")
                    ComboInternal.passportPlatformInternal()
                        ?.confirmQRLogin(SDKConfig.getInstance().activity, retUrl, ext, object : IQRLoginCallback {
                            override fun onFailed(code: Int, msg: String) {
                                H5LogProxy.recordEvent(
                                    hashMapOf(
                                        "module" to "qr",
                                        "function" to "confirm",
                                        "code" to code,
                                        "msg" to msg
                                    )
                                )
                                // A token-invalid result reports the scan as valid, so the scanner
                                // stops treating the code as bad, and then runs the token-invalid
                                // flow.
                                if (ErrorCode.isTokenInvalid(code)) {
                                    ReflectionUtils.invokeMethod(
                                        scanFinish,
                                        "onValid",
                                        null,
                                        null
                                    )
                                    TokenInvalidAction.invoke(
                                        SDKConfig.getInstance().activity,
                                        msg,
                                        null
                                    )
                                } else {
                                    val tip = PlatformTools.getString("combo_qrcode_failed")
                                    ReplaceableUIManager.showToast(tip)
                                }
                            }

                            // Cancel and success need no handling here, since the dialog is
                            // already closed.
                            override fun onCancel(code: Int) {
                            }

                            override fun onSuccess() {
                            }
                        })
                }

                override fun onBackPressed() {
                    ReplaceableUIManager.closeUserInterface("Login.ScanConfirmLogin")
                }
            }
        )
    }

    override fun onFailed(code: Int, msg: String) {
        H5LogProxy.recordEvent(
            hashMapOf(
                "module" to "qr",
                "function" to "passport_scan",
                "code" to code,
                "msg" to msg
            )
        )
        // Same token-invalid handling as in confirm, so both stages react alike.
        if (ErrorCode.isTokenInvalid(code)) {
            ReflectionUtils.invokeMethod(
                scanFinish,
                "onValid",
                null,
                null
            )
            TokenInvalidAction.invoke(
                SDKConfig.getInstance().activity,
                msg,
                null
            )
        } else {
            val tip = when (code) {
                -106, -3501 -> {
                    PlatformTools.getString("combo_expired_qrcode")
                }
                else -> {
                    if (ErrorCode.isNetWorkError(code)) {
                        MultiLangManager.getString("http_unknow_host")
                    } else {
                        PlatformTools.getString("combo_invalid_qrcode")
                    }
                }
            }
            // onInvalid is sent only from the dialog callback, after the user has seen the tip.
            EnsureTipsDialogUtils.show(tip, {
                ReflectionUtils.invokeMethod(
                    scanFinish,
                    "onInvalid",
                    null,
                    null
                )
            })
        }
    }
}
