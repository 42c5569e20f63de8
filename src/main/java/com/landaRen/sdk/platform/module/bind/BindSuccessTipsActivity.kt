package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.other.view.GuestBindTipsLayout
import com.landaRen.support.utils.StringUtils

/**
 * @Description: 账号绑定成功提示
 */
class BindSuccessTipsActivity(sdkActivity: SdkActivity, intent: Intent) : BaseActivity(sdkActivity) {

    val mLayout = GuestBindTipsLayout(sdkActivity)
    var guestId = ""
    var aid = ""
    var token = ""

    init {

        // Missing extras become empty strings, so the callback never receives null.
        guestId = intent.getStringExtra("guest_id") ?: ""
        aid = intent.getStringExtra("aid") ?: ""
        token = intent.getStringExtra("token") ?: ""
        sdkActivity.setContentView(mLayout)
        // The phone number is put into the localized success text; safeFormat is used because the
        // extra may be absent.
        mLayout.setTipsText(StringUtils.safeFormat(MDKTools.getString("tips_bind_success"), intent.getStringExtra("phone")))
        mLayout.setButtonText(MDKTools.getString("tips_ok"))

        mLayout.setClickListener {
            mSdkActivity.finish()
            // Both buttons finish and call back, but in opposite order: the confirm button
            // finishes first, the close button calls back first.
            BindManager.getInstance().callback(guestId, aid, token)
        }

        mLayout.setCloseListener {
            BindManager.getInstance().callback(guestId, aid, token)
            mSdkActivity.finish()
        }

    }

    /**
     * Returning true blocks the back key, so the dialog only closes through its two buttons.
     */
    override fun interceptBackPressed(): Boolean {
        return true
    }
}
