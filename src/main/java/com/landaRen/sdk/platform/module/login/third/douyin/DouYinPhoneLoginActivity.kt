package com.landaRen.sdk.platform.module.login.third.douyin

import android.content.Intent
import android.os.Bundle
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Screen for phone login through DouYin; its content is driven by the "Login.DouYinLogin"
 * interface elements.
 */
class DouYinPhoneLoginActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.DouYinLogin", sdkActivity, intent) {

    @JvmField
    var mLayout: DouYinPhoneLoginLayout? = null

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    init {
        // The back button's visibility is read from the configured element before the layout is
        // built, since the layout takes it as a constructor argument.
        val event = ReplaceableUIManager.getInterfaceEvent("Login.DouYinLogin")
        val visible = event.elementsManager().getElement("Login.DouYinLogin.BackButton").visible
        mLayout = DouYinPhoneLoginLayout(sdkActivity, visible)
        sdkActivity.setContentView(mLayout)

        // Only the first element of an update is looked at; empty updates and a null layout are
        // ignored.
        event.registerUpdateListener { event ->
            if (mLayout != null && event.isNotEmpty()) {
                val element = event[0]
                if (element != null) {
                    when (element.id) {
                        // 勾选协议
                        "Login.DouYinLogin.UserAgreementCheckBox" -> {
                            mLayout?.setAgreementCheck(element.isChecked)
                        }
                    }
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, savedInstanceState)
            return
        }
        super.onRestoreInstanceState(savedInstanceState)
        // After a restore the interface event may be missing from the stack, so it is pushed
        // again, but only once.
        if (!UIStack.contains("Login.DouYinLogin")) {
            val event = ReplaceableUIManager.getInterfaceEvent("Login.DouYinLogin")
            UIStack.push(event)
        }
    }
}
