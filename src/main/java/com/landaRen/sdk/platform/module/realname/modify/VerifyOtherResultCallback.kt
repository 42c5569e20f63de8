package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import android.content.Intent

internal class VerifyOtherResultCallback(val layout: SafetyVerifyLayout) :
    SafetyVerifyManager.VerifyOtherCallback {

    override fun onSuccess() {
        (layout.context as Activity).setResult(Activity.RESULT_OK)
        (layout.context as Activity).finish()
    }

    /**
     * Returns code 101 with the message under "verify_other_msg" so the caller can tell an invalid
     * ticket apart from RESULT_OK.
     */
    override fun onTicketInvalid(msg: String?) {
        val intent = Intent()
        intent.putExtra("verify_other_msg", msg)
        (layout.context as Activity).setResult(
            SafetyVerifyActivity.RESULT_VERIFY_OTHER_INVALID,
            intent
        )
        (layout.context as Activity).finish()
    }
}
