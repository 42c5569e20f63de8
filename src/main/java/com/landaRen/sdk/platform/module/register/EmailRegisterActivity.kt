package com.landaRen.sdk.platform.module.register

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.GeeManager
import com.landaRen.sdk.platform.config.GeeSubscriber
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.register.view.RegisterLayout
import org.json.JSONObject

@Deprecated(message = "国内已无邮箱注册功能")
class EmailRegisterActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseMvpActivity<EmailRegisterPresenter>(sdkActivity), GeeSubscriber {

    private val mLayout: RegisterLayout
    var root = false

    private var geeJson: JSONObject? = null

    private var email: String? = null
    private var password: String? = null

    init {
        mLayout = RegisterLayout(sdkActivity, true)
        sdkActivity.setContentView(mLayout)
        root = intent.getBooleanExtra("root", false)
        mLayout.action = object : RegisterLayout.Action() {
            override fun login(email: String?, password: String?) {
                if (MDKConfig.getInstance().initConfig.enableEmailCaptcha) {
                    mPresenter.checkEmail(email, password)
                } else {
                    mPresenter.startRegister(email, password)
                }
            }

            override fun otherWay() {
                RegisterManager.getInstance().phoneRegister(sdkActivity, !root)
            }
        }

        // Registers this screen as the captcha subscriber. onDestroy removes it so callbacks do
        // not reach a destroyed screen.
        GeeManager.getInstance().apply {
            configGee(mSdkActivity)
            add(this@EmailRegisterActivity)
        }
    }

    override fun getPresenter(): EmailRegisterPresenter {
        return EmailRegisterPresenter(this);
    }

    override fun getBackModel(): String {
        // With root set, back leads to account login; otherwise it returns to phone registration.
        return if (root)
            "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity"
        else
            "com.landaRen.sdk.platform.module.register.NewPhoneRegisterActivity"
    }

    /**
     * Only type 1 (Geetest) is handled; any other type is ignored. email and password are kept so
     * onSuccess can resend them once the captcha passes.
     */
    fun startMMT(type: Int, gee: JSONObject?=null, ali: String="", email: String, password: String) {
        when (type) {
            // Geetest captcha
            1 -> {
                this.email = email
                this.password = password
                geeJson = gee
                GeeManager.getInstance().startFlow()
            }
        }
    }

    /**
     * Precondition: startMMT with type 1 must run first, because geeJson is read with !! and a
     * null value throws.
     */
    override fun getGeeKey(): JSONObject {
        return geeJson!!
    }

    override fun onSuccess(result: String?) {
        // An empty result means no captcha answer, so neither check nor register is sent.
        if (TextUtils.isEmpty(result)) {
            return
        }
        GeeManager.getInstance().showSuccessDialog()
        val `object` = JSONObject(result)
        // This must take the same branch as the first submit in login, so the captcha answer goes
        // to the request that asked for it.
        if (MDKConfig.getInstance().initConfig.enableEmailCaptcha) {
            mPresenter.checkEmail(email, password, geeJson?.getString("mmt_key"),
                `object`.getString("geetest_challenge"),
                `object`.getString("geetest_validate"),
                `object`.getString("geetest_seccode"))
        } else {
            mPresenter.register(email, password, geeJson?.getString("mmt_key"),
                `object`.getString("geetest_challenge"),
                `object`.getString("geetest_validate"),
                `object`.getString("geetest_seccode"), MDKTools.getString("register_request"))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        GeeManager.getInstance().onConfigurationChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        GeeManager.getInstance().onDestroy(this)
    }

    override fun getBackData(): Intent {
        val intent = Intent()
        // The back target sends the inverted root flag, the same way otherWay passes !root to
        // phoneRegister.
        intent.putExtra("root", !root)
        return intent
    }
}
