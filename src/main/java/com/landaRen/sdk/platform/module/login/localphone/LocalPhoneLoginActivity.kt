package com.landaRen.sdk.platform.module.login.localphone

import android.content.Intent
import android.os.Bundle

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack

internal class LocalPhoneLoginActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseInterfaceActivity("Login.FlashLogin", sdkActivity, intent) {
    var mLayout: LocalPhoneLoginLayout? = null

    init {
        val event = ReplaceableUIManager.getInterfaceEvent("Login.FlashLogin")
        mLayout =
            LocalPhoneLoginLayout(
                sdkActivity,
                event.elementsManager().getElement("Login.FlashLogin.BackButton").visible
            )
        sdkActivity.setContentView(mLayout)
        // Keep the agreement checkbox in sync with element updates from the replaceable UI
        event.registerUpdateListener { if (mLayout != null && it.isNotEmpty()) if (it[0]?.id == "Login.FlashLogin.UserAgreementCheckBox") mLayout?.setAgreementCheck(it[0]!!.isChecked) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // The guard skips the push when "Login.FlashLogin" is already on the stack, so a restore
        // never adds it twice.
        if (!UIStack.contains("Login.FlashLogin")) {
            val event = ReplaceableUIManager.getInterfaceEvent("Login.FlashLogin")
            UIStack.push(event)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The login view is reported as shown only in cloud game mode.
        if (SDKInfo.isCloudGame()) {
            ComboLoginManager.onShowLoginView()
        }
    }
}
