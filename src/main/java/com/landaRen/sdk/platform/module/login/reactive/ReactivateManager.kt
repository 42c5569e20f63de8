package com.landaRen.sdk.platform.module.login.reactive

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.ui.IPorteReactivateEventListener
import org.json.JSONObject

object ReactivateManager {
    fun navigate() {
        open(null)
    }

    fun navigate(sourceViewID: String?) {
        val intent = Intent()
        if (!TextUtils.isEmpty(sourceViewID)) {
            intent.putExtra("back_model", sourceViewID)
        }
        open(intent)
    }

    fun tapNavigate(macKey: String?, kid: String?) {
        val intent = Intent()
        // Only the empty string skips the extras. A null macKey still passes this check and is
        // stored, together with kid.
        if (macKey != "") {
            intent.putExtra("mac_key", macKey)
            intent.putExtra("kid", kid)
        }
        open(intent)
    }

    fun passportOpenReactivateView(
        loginType: LoginType,
        listener: IPorteReactivateEventListener
    ) {
        // Read before registering the reactivation UI, so it names the view the user came from
        // rather than this one.
        val lastEventId = UIStack.lastEventId()
        val newReactivatePresenter = NewReactivatePresenter("Login.Reactivation", lastEventId)
        val manager = ReplaceableUIManager.registerDefaultInterfaceImpl(
            ReactivateEvent(newReactivatePresenter))
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.CancelButton",
                { _: JSONObject?, _: INormalCallback? ->
                    MDKInternalTracker.trace(
                        MDKInternalTracker.ACTIVE_CLOSE
                    )
                    listener.onCancel()
                    ReplaceableUIManager.closeUserInterface("Login.Reactivation")
                },
                MDKTools.getString("cancel"), true, null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.Message",
                { _: JSONObject?, _: INormalCallback? -> },
                MDKTools.getString("reactivate_accoun_notice_cn"), true, null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.ConfirmButton",
                { _: JSONObject, _: INormalCallback? ->
                    listener.onConfirm { logout: Boolean ->
                        if (!logout) {
                            LoginManager.getInstance().reShowLoginUI(null)
                        }
                        ReplaceableUIManager.closeUserInterface("Login.Reactivation")
                    }
                },
                MDKTools.getString("reactivate_account"), true, null
            )
        )
        ReplaceableUIManager.showUserInterface("Login.Reactivation")
        MDKInternalTracker.trace(
            MDKInternalTracker.ACTIVE_REVEAL
        )
        // Closed only after the reactivation view is shown, so the screen is never left with
        // nothing displayed between the two.
        ReplaceableUIManager.closeUserInterface(
            lastEventId
        )
    }

    /**
     * Every navigate variant ends here. It registers a fresh presenter and its elements under
     * "Login.Reactivation" on each call, replacing any earlier default registration.
     */
    private fun open(extraData: Intent?) {
        // With no intent or no "back_model" extra this is "", which makes backLoginView fall back
        // to the login UI.
        val sourceViewID = extraData?.getStringExtra("back_model") ?: ""
        val newReactivatePresenter = NewReactivatePresenter("Login.Reactivation", sourceViewID)
        val comboUIEvent =
            object : BaseActivityComboUIEvent<NewReactivatePresenter>("Login.Reactivation") {
                override fun getLifecyclePresenter(): NewReactivatePresenter {
                    return newReactivatePresenter
                }

                override fun show() {
                    val intent = Intent(
                        ComboApplication.getCurrentActivity(),
                        SdkActivity::class.java
                    )
                    intent.putExtra("model", "com.landaRen.sdk.platform.module.login.reactive.NewReactivateActivity")
                    // Copies "back_model", "mac_key" and "kid" into the activity intent, so the
                    // activity sees the same values the buttons use here.
                    if (extraData != null) {
                        intent.putExtras(extraData)
                    }
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                    intent.flags = 335544320
                    ComboApplication.getCurrentActivity().startActivity(intent)
                }

                // finish() ends the activity started in show(), which is how closing this
                // interface removes it.
                override fun closeActivity(activity: Activity) {
                    activity.finish()
                }
            }
        val manager = ReplaceableUIManager.registerDefaultInterfaceImpl(comboUIEvent)
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.CancelButton",
                { _: JSONObject?, _: INormalCallback? ->
                    backLoginView(sourceViewID)
                    MDKInternalTracker.trace(
                        MDKInternalTracker.ACTIVE_CLOSE
                    )
                    ReplaceableUIManager.closeUserInterface("Login.Reactivation")
                },
                MDKTools.getString("cancel"), true, null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.Message",
                { _: JSONObject?, _: INormalCallback? -> },
                MDKTools.getString("reactivate_accoun_notice_cn"), true, null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.Reactivation.ConfirmButton",
                { jsonObject: JSONObject, _: INormalCallback? ->
                    comboUIEvent.getLifecyclePresenter().reactivate(
                        if (extraData != null) extraData.getStringExtra(
                            "mac_key"
                        ) else null,
                        if (extraData != null) extraData.getStringExtra("kid") else null
                    )
                },
                MDKTools.getString("reactivate_account"), true, null
            )
        )
        ReplaceableUIManager.showUserInterface("Login.Reactivation")
        MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_REVEAL)
    }

    fun backLoginView(sourceViewID: String?) {
        // An empty or null source means no earlier view to return to, so the full login UI is
        // shown again.
        if (sourceViewID == null || sourceViewID.length == 0) {
            LoginManager.getInstance().reShowLoginUI(null)
        } else {
            ReplaceableUIManager.showUserInterface(sourceViewID)
        }
        // Closed in both branches. Callers such as the cancel button may close it again
        // afterwards.
        ReplaceableUIManager.closeUserInterface("Login.Reactivation")
    }
}
