package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class NewReactivateActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.Reactivation",sdkActivity, intent) {

    companion object {
        // Set by the hotfix runtime when a patch redirects this class's methods
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    var mLayout:ReactivateAccountLayout= ReactivateAccountLayout(sdkActivity)


    init {
        // Runs at construction, so the layout is shown before any lifecycle callback.
        sdkActivity.setContentView(mLayout)
    }

    override fun getBackData(): Intent? {
        val runtimeDirector: RuntimeDirector? = NewReactivateActivity.m__m
        // A redirected slot 0 replaces the whole method, so none of the logic below runs.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Intent?
        }
        // Only the account and phone login screens get a fresh result carrying the agreement flag
        // and a username; every other back target gets backIntent unchanged, which may be null.
        return if (TextUtils.equals(backModel, "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity") || TextUtils.equals(backModel, "com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity")) {
            val intent = Intent()
            intent.putExtra("check_agreement_status", false)
            val loggingAccount: Account? =
                MDKConfig.getInstance().loggingAccount
            // Prefill the username only when the logging account is type 1 or 2 with a non-empty
            // login name; otherwise the result carries just the agreement flag.
            if (loggingAccount != null && !TextUtils.isEmpty(loggingAccount.loginAccount) && (loggingAccount.type.toInt() == 2 || loggingAccount.type.toInt() == 1)) {
                intent.putExtra("username", loggingAccount.loginAccount)
            }
            intent
        } else {
            backIntent
        }
    }

}
