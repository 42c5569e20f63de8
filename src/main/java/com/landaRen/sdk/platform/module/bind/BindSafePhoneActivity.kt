package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.view.View

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.bind.view.BindPhoneLayout
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent

/**
 * @see BindSafePhonePresenter
 */
@Deprecated("使用plugin ui重构")
class BindSafePhoneActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseMvpActivity<BindSafePhonePresenter>(sdkActivity) {
    val mLayout: BindPhoneLayout

    init {

        mLayout = BindPhoneLayout(
            sdkActivity,
            MDKTools.getString("login_bind_mobile"),
            true,
            false,
            MDKTools.getString("enter_game")
        )
        // Records the verify trace with the fixed arguments 2 and 8 each time this screen is
        // built.
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_REVEAL)
        // Either extra may be null if the launching intent omitted it; the nulls are forwarded
        // unchecked to the presenter.
        val uid = intent.getStringExtra("uid")
        val token = intent.getStringExtra("token")
        // The layout is set as content before listeners are attached, all inside init, so the
        // screen is wired once per construction.
        sdkActivity.setContentView(mLayout)
        mLayout.setListener(object : BindPhoneLayout.ActionListener {
            override fun onEnterGame(mobile: String?, captcha: String?) {
                mPresenter.bind(mobile, captcha, uid)
            }

            override fun onCaptcha(mobile: String?) {
                mPresenter.getCaptcha(mobile, uid, token)
            }
        })
        // Close and back do the same thing: notify the bind callback, if one is registered, with
        // onBack, then finish the host activity.
        mLayout.setCloseOnClickListener(View.OnClickListener {
            val callback = BindManager.getInstance().bindSafePhoneCallback
            callback?.onBack()
            mSdkActivity.finish()
        })
        mLayout.setBackOnClickListener(View.OnClickListener {
            val callback = BindManager.getInstance().bindSafePhoneCallback
            callback?.onBack()
            mSdkActivity.finish()
        })
    }

    override fun getPresenter(): BindSafePhonePresenter {
        // Creates a new presenter bound to this activity each time it is called.
        return BindSafePhonePresenter(this)
    }
}
