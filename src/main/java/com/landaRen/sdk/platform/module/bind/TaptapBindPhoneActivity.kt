package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.bind.view.BindPhoneLayout
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaren.combo.plugin.ui.ReplaceableUIManager

/**
 *
 * TapTap绑定手机号页面，对页面View特殊处理
 *
 */
class TaptapBindPhoneActivity constructor(sdkActivity: SdkActivity,intent: Intent) : BaseMvpActivity<TaptapBindPhonePresenter>(sdkActivity,intent){
    private var macKey = ""
    private var kid = ""
    override fun getPresenter(): TaptapBindPhonePresenter {
         return TaptapBindPhonePresenter(this)
    }

    /**
     * Starts the resend countdown only after the captcha request succeeds.
     */
    fun getCaptchaSuccess(){
        layout.startTiming()
    }

    private var previousViewID = ""

    override fun onCreate() {
        super.onCreate()

        // The previous screen is hidden while this one is open, and it is shown again only on
        // back.
        if (previousViewID.isNotEmpty()){
            ReplaceableUIManager.closeUserInterface(previousViewID)
        }
    }

    //页面布局
    private val layout: BindPhoneLayout
    init {
        layout = BindPhoneLayout(
            mSdkActivity, MDKTools.getString("taptap_tips_phone_bind"),
            true,
            false,
            MDKTools.getString("enter_game")
        )
        mSdkActivity.setContentView(layout)
        MDKInternalTracker.trace(MDKInternalTracker.BIND_REVEAL)

        // Missing or empty extras leave macKey and kid as empty strings, and binding still passes
        // them to the presenter.
        if (intent.hasExtra("mac_key")) {
            val macKey = intent.getStringExtra("mac_key")
            if (!TextUtils.isEmpty(macKey)) {
                this.macKey = macKey!!
            }
        }
        if (intent.hasExtra("kid")) {
            val kid = intent.getStringExtra("kid")
            if (!TextUtils.isEmpty(kid)) {
                this.kid = kid!!
            }
        }
        // Without this extra, previousViewID stays empty, so onCreate closes nothing and back or
        // the back button shows an empty ID.
        if (intent.hasExtra("previous_view_id")) {
            previousViewID = intent.extras?.getString("previous_view_id") ?: ""
        }

        layout.setListener(object : BindPhoneLayout.ActionListener {
            override fun onEnterGame(mobile: String?, captcha: String?) {
                mPresenter.taptapBind(
                    mobile, captcha, macKey, kid
                )
            }

            override fun onCaptcha(mobile: String?) {
                mPresenter.getCaptcha(mobile)
            }
        })
        // Closing finishes without restoring the previous screen, unlike back.
        layout.setCloseOnClickListener { mSdkActivity.finish() }
        layout.setBackOnClickListener { 
            ReplaceableUIManager.showUserInterface(previousViewID)
            mSdkActivity.finish()
        }
    }

    /**
     * Returning true consumes the back press, since the previous screen has already been restored
     * here.
     */
    override fun interceptBackPressed(): Boolean {
        ReplaceableUIManager.showUserInterface(previousViewID)
        mSdkActivity.finish()
        return true
    }
}
