package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.bind.view.GuestBindPhoneLayout
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class NewGuestBindPhoneActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseInterfaceActivity("Login.PhoneBind", sdkActivity, intent) {

    /**
     * Built before init so setContentView and the "real_name" prefill below can use it.
     */
    private val mLayout = GuestBindPhoneLayout(sdkActivity)

    init {
        sdkActivity.setContentView(mLayout)
        val from = intent.extras?.getString("from_model")
        val interceptor =
            ReplaceableUIManager.getInterfaceEvent("Login.PhoneBind")
        // The cast is nullable, so with no presenter attached the prefill still happens and only
        // startBinding is skipped.
        val presenter = interceptor.getLifecyclePresenter() as NewGuestBindPhonePresenter?

        // Android 访客实名认证后展示
        if ("real_name" == from) {
            // After real-name verification the phone number stored as tempAccount's loginAccount
            // is shown again with the captcha passed in the intent, and binding resumes without
            // user input.
            val account = MDKConfig.getInstance().tempAccount.loginAccount
            mLayout.setPhoneAndCode(
                account,
                intent.extras?.getString("code")
            )
            presenter?.startBinding()
        }
        // Only the first updated element is checked; when it is the captcha input, the layout's
        // captcha state is reset.
        interceptor.registerUpdateListener { elements ->
            // 验证码发送出去了
            if (elements.isNotEmpty()) {
                val element = elements[0]
                if (element?.id == "Login.PhoneBind.CaptchaInput") {
                    mLayout.resetCaptcha()
                }
            }
        }
    }

    /**
     * Going back counts as a failed bind, so the BindManager failure callback fires after the base
     * back handling.
     */
    override fun onBackPressed(clearTop: Boolean) {
        super.onBackPressed(clearTop)
        BindManager.getInstance().callbackFailed()
    }

}
