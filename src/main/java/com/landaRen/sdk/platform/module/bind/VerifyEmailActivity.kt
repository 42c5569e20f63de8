package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.view.View.OnClickListener
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.module.bind.view.VerifyEmailLayout
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent

@Deprecated("使用plugin ui重构")
class VerifyEmailActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseMvpActivity<VerifyEmailPresenter>(sdkActivity) {

    var mLayout: VerifyEmailLayout? = null

    init {
        val uid = intent.getStringExtra("uid")
        val token = intent.getStringExtra("token")
        val email = intent.getStringExtra("email")

        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_REVEAL)
        // A missing email extra is shown as an empty string rather than failing.
        mLayout = VerifyEmailLayout(sdkActivity, email ?: "", true)
        sdkActivity.setContentView(mLayout)

        mLayout?.setListener(object : VerifyEmailLayout.ActionListener {
            override fun onEnterGame(captcha: String?) {
                mPresenter.verify(captcha)
            }

            override fun onCaptcha() {
                // Captured uid and token may be null here; they go straight into the ticket
                // request.
                mPresenter.getCaptcha(uid, token)
            }
        })

        mLayout?.setCloseOnClickListener(OnClickListener {
            BindManager.getInstance().verifyEmailCallback?.verifyEmailClose()
            // The callback runs before the activity finishes, and it is skipped silently when no
            // callback is registered.
            mSdkActivity.finish()
        })

        mLayout?.setBackOnClickListener(OnClickListener {
            BindManager.getInstance().verifyEmailCallback?.onBack()
            mSdkActivity.finish()
        })
    }

    override fun getPresenter(): VerifyEmailPresenter {
        return VerifyEmailPresenter(this)
    }
}
