package com.landaren.combo.account

import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.utils.PlatformTools
import com.landaRen.support.utils.ReflectionUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import org.json.JSONObject

/**
 * Result of checking a scanned code; a success asks the user to confirm login for appName.
 */
class PandaScanCallback(
    private val scanFinish: Any?,
    private val manager: QRManager,
    private val appName: String?,
    private val appId: String,
    private val ticket: String?,
    private val ext: String
) : ComboResponseCallback<Any>() {
    override fun onSuccess(response: Any?) {
        // scanFinish is the caller's listener, notified reflectively
        ReflectionUtils.invokeMethod(
            scanFinish,
            "onValid",
            null,
            null
        )
        // onValid is sent before the dialog, so the listener hears the code was valid even if the
        // user then declines.
        manager.showConfirm(
            StringUtils.safeFormat(
                PlatformTools.getString("combo_ensure_login_tips"),
                appName
            ),
            null,
            object : CommonUIManager.IConfirmAction {
                override fun onLeftButtonClick(extraResults: JSONObject?, callback: INormalCallback?) {
                    ReplaceableUIManager.closeUserInterface("Login.ScanConfirmLogin")
                }

                override fun onRightButtonClick(extraResults: JSONObject?, callback: INormalCallback?) {
                    ReplaceableUIManager.closeUserInterface("Login.ScanConfirmLogin")
                    // appId must be numeric and ticket non-null here, or confirming throws instead
                    // of logging in.
                    manager.login(appId.toInt(), ticket!!, ext)
                }

                override fun onBackPressed() {
                    ReplaceableUIManager.closeUserInterface("Login.ScanConfirmLogin")
                }
            }
        )
    }

    /**
     * Any failure is shown as an expired code, whatever errCode says.
     */
    override fun onFailure(errCode: Int, t: Throwable) {
        ToastUtils.showWithTimeLimit(PlatformTools.getString("combo_expired_qrcode"))
        ReflectionUtils.invokeMethod(
            scanFinish,
            "onInvalid",
            null,
            null
        )
    }
}
