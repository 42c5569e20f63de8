package com.landaRen.sdk.platform.module.register

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.module.login.BasePhoneLoginPresenter
import com.landaRen.sdk.platform.module.register.view.RegisterLayout
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker

@Deprecated("使用plugin ui重构")
class PhoneRegisterActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseMvpActivity<PhoneRegisterPresenter>(sdkActivity) {
    val mLayout = RegisterLayout(sdkActivity)

    var root: Boolean = true;

    override fun getPresenter(): PhoneRegisterPresenter {
        return PhoneRegisterPresenter(this)
    }

    /**
     * The view is attached before its action is set. The callbacks only touch mPresenter when the
     * user acts, after construction has finished.
     */
    init {
        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REVEAL)
        sdkActivity.setContentView(mLayout)
        // A missing "root" extra counts as true.
        root = intent.getBooleanExtra("root", true)

        mLayout.action = object : RegisterLayout.Action() {
            override fun login(phone: String?, captcha: String?) {
                MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REQUEST)
                mPresenter.login(
                    phone,
                    captcha,
                    true,
                    true,
                    object : BasePhoneLoginPresenter.IPhoneLoginCallback {
                        override fun onSuccess() {
                            MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REQUEST_SUCCESS)
                        }

                        override fun onFailed() {
                            MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REQUEST_FAILED)
                        }
                    },
                )
            }

            // Switches to the email flow and passes the inverted root flag.
            override fun otherWay() {
                RegisterManager.getInstance().emailRegister(sdkActivity, !root)
            }

            override fun getCaptcha(phone: String?) {
                MDKInternalTracker.trace(MDKInternalTracker.REGISTER_CAPTCHA)
                mPresenter.getCaptcha(phone, object : BasePhoneLoginPresenter.IPhoneCaptchaCallback {
                    override fun onSuccess() {
                        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_CAPTCHA_SUCCESS)
                    }

                    override fun onFailed() {
                        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_CAPTCHA_FAILED)
                    }

                })
            }
        }
    }

    /**
     * Called by the presenter once a captcha has been sent. It starts the resend countdown on the
     * layout.
     */
    fun getCaptchaSuccess() {
        mLayout.startTiming()
    }

    /**
     * The returned screen receives the inverted flag, so the default true becomes false. This
     * matches what otherWay passes.
     */
    override fun getBackData(): Intent {
        val intent = Intent();
        intent.putExtra("root", !root);
        return intent;
    }

    /**
     * The back target is named by a class-name string. Renaming that class breaks back navigation
     * without any compile error.
     */
    override fun getBackModel(): String {
        return "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity";
    }
}
