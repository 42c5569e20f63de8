package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.bind.view.BindPhoneLayout

@Deprecated("使用plugin ui重构")
class GuestBindPhoneActivity(activity: SdkActivity, intent: Intent) :
    BaseMvpActivity<GuestBindPhonePresenter>(activity) {

    private val mLayout: BindPhoneLayout

    init {
        mLayout = BindPhoneLayout(activity)
        activity.setContentView(this.mLayout)

        // 处理跳转
        if ("real_name" == intent.extras?.getString("from_model")) {
            mLayout.setPhoneAndCode(MDKConfig.getInstance().tempAccount.loginAccount, intent.extras?.getString("code"))
            mPresenter.startBinding()
        }

        mLayout.setListener(object : BindPhoneLayout.ActionListener {
            override fun onCaptcha(mobile: String?) {
                mPresenter.getCaptcha(mobile)
            }

            override fun onEnterGame(mobile: String?, captcha: String?) {
                mPresenter.login(mobile, captcha)
            }

        })

        // Closing and pressing back both report a failed bind to the manager, so the caller always
        // gets a result.
        mLayout.setCloseOnClickListener {
            BindManager.instance.callbackFailed()
            mSdkActivity.finish()
        }
    }

    override fun getPresenter(): GuestBindPhonePresenter {
        return GuestBindPhonePresenter(this)
    }


    override fun onBackPressed(clearTop: Boolean) {
        super.onBackPressed(clearTop)
        BindManager.instance.callbackFailed()
    }

    /**
     * The layout's countdown starts only after the captcha was sent.
     */
    fun getCaptchaSuccess() {
        mLayout.startTiming()
    }
}
