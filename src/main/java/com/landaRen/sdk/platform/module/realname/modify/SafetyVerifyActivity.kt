package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.BaseActivity

@Deprecated(message = "使用plugin ui重构")
class SafetyVerifyActivity(sdkActivity: SdkActivity, intent: Intent) : BaseActivity(sdkActivity, intent) {

    init {
        // The cast is not a safe cast, so a missing extras bundle or "entity" extra throws here
        // instead of yielding null.
        val config = intent.extras?.getSerializable("entity") as VerifyConfig
        sdkActivity.setContentView(SafetyVerifyLayout(sdkActivity, config))
    }

    companion object {

        const val requestCode = 666

        fun navigate(context: Activity, config: VerifyConfig) {
            val intent = Intent(context, SdkActivity::class.java)
            intent.putExtra(
                "model",
                "com.landaRen.sdk.platform.module.realname.modify.SafetyVerifyActivity"
            )
            intent.putExtra("entity", config)
            // The result comes back to the caller's onActivityResult under requestCode 666; the
            // "model" extra names this class as the page the host activity shows.
            context.startActivityForResult(intent, requestCode)
        }

        const val RESULT_VERIFY_OTHER_INVALID = 101
    }
}
