package com.landaRen.sdk.platform.module.shiren.modify

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.BaseActivity
import java.io.Serializable

class ModifyVerifyActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseActivity(sdkActivity, intent) {

    companion object {

        const val REQUEST_CODE = 0x2a7
        const val RESULT_VERIFY_OTHER_INVALID = 101

        /**
         * Opens the SdkActivity host, which is told by the "model" extra to run this class, and
         * waits for a result under REQUEST_CODE.
         */
        fun navigate(context: Activity, config: VerifyConfig) {
            val intent = Intent(context, SdkActivity::class.java)
            intent.putExtra("model", ModifyVerifyActivity::class.java.name)
            intent.putExtra("entity", config)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    init {
        // The config must be passed under "entity" as a VerifyConfig; a missing extra makes this
        // cast throw when the activity is built.
        sdkActivity.setContentView(ModifyVerifyLayout(sdkActivity, intent.extras?.getSerializable("entity") as VerifyConfig))
    }

    /**
     * Serializable so it can travel as an intent extra; ticket stays mutable while the other
     * fields are fixed.
     */
    data class VerifyConfig(
        val mobile: String,
        val email: String,
        var ticket: String,
        val entity: PhoneLoginEntity
    ) : Serializable
}
