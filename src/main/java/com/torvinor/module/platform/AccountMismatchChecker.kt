package com.torvinor.module.platform

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.data.SDKData
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.AlertActivity
import com.landaren.combo.MHYCombo
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModuleInternal
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ReplaceableUIManager

object AccountMismatchChecker {

    private var isShowing = false

    /**
     * Returns true when the game gave an account id that differs from the SDK's logged-in openId;
     * the caller should then stop the payment.
     */
    fun isMismatch(activity: Activity): Boolean {
        val accountId = SDKInfo.getCallerInfo().accountId
        // 游戏未指定账号，无需校验
        if (TextUtils.isEmpty(accountId)) {
            return false
        }

        // A null user (nobody logged in) never equals a non-empty accountId, so it counts as a
        // mismatch.
        val currentAid = SDKData.getInstance().userData?.openId
        if (accountId == currentAid) {
            // 传入 aid 与当前 sdk 登录账号匹配，可继续支付，无需登录
            return false
        }

        CommonTracker.tracePayment(CommonTracker.PaymentEvent(1, 1))

        // Only one alert at a time; repeated checks still return true and trace the event but do
        // not stack dialogs.
        if (!isShowing) {
            gatherAlterInfo(
                tips = MultiLangManager.getString("pay_aid_uid_mismatch_tips"),
                buttonText = MultiLangManager.getString("login_again"),
                // 账号不匹配弹窗的回调处理
                confirmButtonAction = {
                    val logoutRunnable = Runnable {
                        ComboLog.d("account mismatch call logout")
                        (MHYCombo.accountModule() as? IAccountModuleInternal)?.invalidLoginState()
                        // Reset only after logout runs, so a new mismatch can show the alert
                        // again.
                        isShowing = false
                        CommonTracker.tracePayment(CommonTracker.PaymentEvent(1, 2))
                    }
                    val accountModule = MHYCombo.accountModule()
                    if (accountModule?.isAvailable() == true) {
                        MHYCombo.runOnUiThread(logoutRunnable)
                    } else {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(logoutRunnable, 600L)
                    }
                }
            )
        }

        return true
    }

    private fun gatherAlterInfo(
        tips: String?,
        buttonText: String?,
        confirmButtonAction: () -> Unit
    ) {
        // The confirm action runs from onDestroyed, so it fires however the alert activity ends,
        // not only on a button press.
        val uiEvent = object : BaseActivityComboUIEvent<CommonPresenter>("Common.AlertNative") {
            override fun getLifecyclePresenter(): CommonPresenter {
                return CommonPresenter(interfaceId)
            }

            override fun show() {
                val context = ComboApplication.getCurrentActivity()
                val intent = Intent(context, AlertActivity::class.java)
                intent.putExtra("ALTER_CLASS", "Common.AlertNative")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(context, intent)
                // Set when the activity is started, not at the earlier isMismatch check, so the
                // flag stays false if show is never called.
                isShowing = true
            }

            override fun closeActivity(activity: Activity) {
                activity.finish()
            }

            override fun onDestroyed() {
                super.onDestroyed()
                confirmButtonAction.invoke()
            }
        }
        // Registers this event as the default handler for the Common.AlertNative id before
        // showing, so the native alert below uses it.
        ReplaceableUIManager.registerDefaultInterfaceImpl(uiEvent)

        val alertAction = object : CommonUIManager.IAlertAction {}

        CommonUIManager.showNativeAlert(
            tips ?: "",
            buttonText ?: "",
            alterAction = alertAction
        )
    }
}
