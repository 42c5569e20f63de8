package com.landaRen.sdk.platform.module.other

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaren.combo.AlertActivity
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * Single shared instance, created through the nested holder object.
 */
class GuestBindTipsManager private constructor() {
    object GuestBindTipsHolder {
        val holder = GuestBindTipsManager()
    }
    
    companion object {
        val instance: GuestBindTipsManager = GuestBindTipsHolder.holder
    }
    
    fun show(isBindTips: Boolean, notice: String?) {
        // A default alert implementation is registered on every show call, so the presenter
        // belongs to this call's alert.
        val event = object : BaseActivityComboUIEvent<GuestBindTipsPresenter>("Common.Alert") {
            private val presenter by lazy { GuestBindTipsPresenter(interfaceId) }
            
            override fun getLifecyclePresenter(): GuestBindTipsPresenter {
                return presenter
            }
            
            override fun show() {
                val context = ComboApplication.getCurrentActivity()
                val intent = Intent(context, AlertActivity::class.java).apply {
                    // NEW_TASK lets the current activity reference start it from any context;
                    // CLEAR_TOP reuses an existing alert instead of stacking another.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(context, intent)
            }
            
            override fun closeActivity(activity: Activity) {
                activity.finish()
            }
        }
        ReplaceableUIManager.registerDefaultInterfaceImpl(event)
        val action = object : CommonUIManager.IAlertAction {
            override fun onCloseButtonClick(arg: JSONObject?, callbackUtil: INormalCallback?) {
                // Closing the bind tips marks the user as not logged in; closing the other notice
                // only dismisses it.
                if (isBindTips) {
                    MDKAccountManager.setLoginStatus(false)
                }
                destroy()
            }
            
            override fun onConfirmButtonClick(arg: JSONObject?, callbackUtil: INormalCallback?) {
                if (isBindTips) {
                    // In bind tips, confirm starts a guest login and leaves the alert open; the
                    // presenter closes it when the request ends.
                    event.getLifecyclePresenter().guestLogin()
                } else {
                    destroy()
                }
            }
            
            override fun onBackPressed() {
                destroy()
            }
            
        }
        
        val noticeText: String
        val btnText: String
        if (isBindTips) {
            noticeText = MDKTools.getString("tips_bind_account")
            btnText = MDKTools.getString("fast_game")
        } else {
            noticeText = MDKTools.getString("tips_exprience_full")
            btnText = MDKTools.getString("tips_ok")
        }
        // A non-empty notice from the caller replaces the default text.
        CommonUIManager.showAlertUI(if (TextUtils.isEmpty(notice)) noticeText else notice!!, btnText, isBindTips, action)
    }
    
    fun destroy() {
        ReplaceableUIManager.closeUserInterface("Common.Alert")
    }
}
