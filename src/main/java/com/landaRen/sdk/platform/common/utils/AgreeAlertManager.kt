package com.landaRen.sdk.platform.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.view.AgreeAlertActivity
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.DefaultActivityLikeListener
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

object AgreeAlertManager {

    private const val AGREE_ALERT_PATH = "Login.ProtocolReConfirm"

    @JvmStatic
    fun showDefaultAgreeAlert(noticeFormat: String, passedAction: () -> Unit) {
        // The default interface is registered on every call, before any element is registered or
        // the dialog is shown, so showAgreeAlert always finds an implementation for
        // AGREE_ALERT_PATH.
        registerUIEvent()

        showAgreeAlert(noticeFormat, null, null, passedAction)
    }

    @JvmStatic
    fun showOneKeyAgreeAlert(
        telecomName: String?,
        telecomUrl: String?,
        passedAction: () -> Unit
    ) {
        registerUIEvent()

        // The one-key variant ignores any caller text and always uses the operator-specific notice
        // string.
        val defaultNoticeFormat = MDKTools.getString("user_agreement_alert_content_isp")

        val telecomText =
            if (telecomName.isNullOrEmpty()) {
                null
            } else {
                // The operator name is placed into the "auth_login_protocol" format string through
                // StringUtils.safeFormat.
                StringUtils.safeFormat(
                    MDKTools.getString("auth_login_protocol"),
                    telecomName
                )
            }

        showAgreeAlert(defaultNoticeFormat, telecomText, telecomUrl, passedAction)
    }

    private fun showAgreeAlert(
        notice: String,
        telecomText: String?,
        telecomUrl: String?,
        passedAction: () -> Unit
    ) {
        val action = object : IAgreeAlertAction {
            override fun onBackPressed() {
                ReplaceableUIManager.closeUserInterface(AGREE_ALERT_PATH)
            }

            override fun onLeftButtonClick(
                jsonObject: JSONObject?,
                normalCallback: INormalCallback?
            ) {
                ReplaceableUIManager.closeUserInterface(AGREE_ALERT_PATH)
            }

            override fun onRightButtonClick(
                jsonObject: JSONObject?,
                normalCallback: INormalCallback?
            ) {
                ReplaceableUIManager.closeUserInterface(AGREE_ALERT_PATH)

                // The callback runs about 100 ms later on the main thread, so the dialog close
                // starts before the caller's action; only the accept path calls passedAction, and
                // refusing or pressing back just closes the dialog.
                Handler(Looper.getMainLooper()).postDelayed({
                    passedAction()
                }, 100)
            }

            override fun onAgreementClick(
                jsonObject: JSONObject?,
                normalCallback: INormalCallback?
            ) {
                WebManager.getInstance().load(
                    MdkDomain.userAgreement,
                    "",
                    null,
                    2,
                    MDKTools.getString("user_agreement"),
                    false
                )
            }

            override fun onPrivacyClick(
                jsonObject: JSONObject?,
                normalCallback: INormalCallback?
            ) {
                WebManager.getInstance().load(
                    MdkDomain.privacyAgreement,
                    "",
                    null,
                    2,
                    MDKTools.getString("privacy"),
                    false
                )
            }

            override fun onTelecomClick(
                jsonObject: JSONObject?,
                normalCallback: INormalCallback?
            ) {
                // A null telecomUrl is passed on as an empty string rather than skipping the load
                // call.
                WebManager.getInstance().load(
                    telecomUrl ?: "",
                    "",
                    null,
                    2,
                    "",
                    false
                )
            }

        }

        val agreeAlert = ReplaceableUIManager.getInterfaceEvent(AGREE_ALERT_PATH)
        // A back press and the refuse button behave the same way: both only close the interface at
        // AGREE_ALERT_PATH.
        agreeAlert.registerActivityLikeListener(object : DefaultActivityLikeListener() {
            override fun onBackPressed() {
                action.onBackPressed()
            }
        })

        // Every element id is AGREE_ALERT_PATH plus a suffix, for example
        // "Login.ProtocolReConfirm.Notice"; the notice element's callback does nothing.
        agreeAlert.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "${AGREE_ALERT_PATH}.Notice",
                { _, _ -> },
                notice,
                true,
                null
            )
        )

        //不同意按钮
        agreeAlert.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "${AGREE_ALERT_PATH}.RefuseButton",
                { js, cb -> action.onLeftButtonClick(js, cb) },
                MDKTools.getString("disagree"),
                true,
                null
            )
        )
        //同意按钮
        agreeAlert.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "${AGREE_ALERT_PATH}.AcceptButton",
                { js, cb -> action.onRightButtonClick(js, cb) },
                MDKTools.getString("agree"),
                true,
                null
            )
        )
        //用户协议
        agreeAlert.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "${AGREE_ALERT_PATH}.UserAgreementHyperLink",
                { js, cb -> action.onAgreementClick(js, cb) },
                MDKTools.getString("user_agreement_notice_ua"),
                true,
                null
            )
        )
        //隐私政策
        agreeAlert.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "${AGREE_ALERT_PATH}.UserPrivacyHyperLink",
                { js, cb -> action.onPrivacyClick(js, cb) },
                MDKTools.getString("user_agreement_notice_privacy"),
                true,
                null
            )
        )
        //运营商协议
        agreeAlert.elementsManager().registerElement(
            ComboElementFactory.baseElement(
                "${AGREE_ALERT_PATH}.OperatorAgreementHyperLink",
                { js, cb -> action.onTelecomClick(js, cb) },
                telecomText ?: "",
                !telecomText.isNullOrEmpty(),
                null
            )
        )
        // Showing comes last, after the back listener and all six elements are registered on the
        // same interface event.
        ReplaceableUIManager.showUserInterface(AGREE_ALERT_PATH)
    }

    private fun registerUIEvent() {
        ReplaceableUIManager.registerDefaultInterfaceImpl(object :
            BaseActivityComboUIEvent<IUILifecycle>(AGREE_ALERT_PATH) {
            // This default implementation gives no lifecycle presenter.
            override fun getLifecyclePresenter(): IUILifecycle = IUILifecycle.NONE

            override fun show() {
                val currentActivity = ComboApplication.getCurrentActivity()
                val intent = Intent(currentActivity, AgreeAlertActivity::class.java).apply {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context passed
                    // in is not an Activity.
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(currentActivity, intent)
            }

            override fun closeActivity(activity: Activity) {
                activity.finish()
            }

        })
    }

    /**
     * Callbacks for the re-confirm dialog; "left" is the refuse button and "right" is the accept
     * button, matching the element registrations.
     */
    interface IAgreeAlertAction {
        fun onBackPressed()
        fun onLeftButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?)
        fun onRightButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?)
        fun onAgreementClick(jsonObject: JSONObject?, normalCallback: INormalCallback?)
        fun onPrivacyClick(jsonObject: JSONObject?, normalCallback: INormalCallback?)
        fun onTelecomClick(jsonObject: JSONObject?, normalCallback: INormalCallback?)
    }
}
