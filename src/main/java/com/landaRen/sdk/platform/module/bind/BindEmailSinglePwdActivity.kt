package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.GeeManager
import com.landaRen.sdk.platform.config.GeeSubscriber
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.bind.view.BindEmailLayout
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class BindEmailSinglePwdActivity(sdkActivity : SdkActivity, intent: Intent) : BaseMvpActivity<BindEmailSinglePwdPresenter>(sdkActivity), GeeSubscriber {

    var username: String = ""
        get() {
            // Each accessor first asks m__m. If it reports this member's index as redirected,
            // invocationDispatch supplies or receives the value and the backing field is neither
            // read nor written. The getter and setter use separate indices, here 4 and 5.
            val director = m__m
            if (director != null && director.isRedirect(4)) {
                return director.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String
            }
            return field
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(5)) {
                director.invocationDispatch(5, this, value)
                return
            }
            field = value
        }

    var password: String = ""
        get() {
            val director = m__m
            if (director != null && director.isRedirect(6)) {
                return director.invocationDispatch(6, this, *ArrayHelper.EMPTY) as String
            }
            return field
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(7)) {
                director.invocationDispatch(7, this, value)
                return
            }
            field = value
        }

    var login: Boolean = false
        get() {
            val director = m__m
            if (director != null && director.isRedirect(2)) {
                return director.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Boolean
            }
            return field
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(3)) {
                director.invocationDispatch(3, this, value)
                return
            }
            field = value
        }

    @JvmField
    var geeJson: JSONObject? = null

    var mLayout : BindEmailLayout? = null
        get() {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as BindEmailLayout?
            }
            return field
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(1)) {
                director.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    init {
        // Read before the layout is built because BindEmailLayout takes it. It also decides
        // whether every later action logs in or registers.
        login = intent.getBooleanExtra("bind_single_type", false)
        mLayout = BindEmailLayout(sdkActivity, 2, login, false)
        sdkActivity.setContentView(mLayout)

        // A missing extra becomes an empty string, so the notice text, the web page and
        // getBackData never receive null.
        username = intent.getStringExtra("username") ?: ""

        val from = intent.getStringExtra("from_model")
        mLayout?.setNoticeText(StringUtils.safeFormat(MDKTools.getString("guest_bind_email"), username), true)
        // Only "real_name" and "account_verify" restore the password. "real_name" resumes binding
        // at once, while "account_verify" logs in only when verify_success is true. Any other
        // value leaves the input empty.
        if ("real_name" == from) {
            password = intent.getStringExtra("password") ?: ""
            // The password goes into emailInput because that is the field the main button,
            // inputFinish and register read.
            mLayout?.emailInput?.text = password
            mPresenter.startBinding()
        } else if ("account_verify" == from) {
            password = intent.getStringExtra("password") ?: ""
            mLayout?.emailInput?.text = password
            if (intent.getBooleanExtra("verify_success", false)) {
                mPresenter.login(username, password)
            }
        }

        mLayout?.setMainStyleListener { view ->
            val director = m__m
            if (director != null && director.isRedirect(18)) {
                director.invocationDispatch(18, null, this@BindEmailSinglePwdActivity, view)
                return@setMainStyleListener
            }
            // Login mode sends the typed text straight to login. In register mode with
            // enableEmailCaptcha on, an empty captcha shows a toast and sends nothing. With it
            // off, the request goes through checkMMTToggle.
            if (login) {
                mPresenter.login(username, mLayout?.emailInput!!.text)
            } else {
                if(MDKConfig.getInstance().initConfig.enableEmailCaptcha) {
                    val captcha = mLayout?.sendCaptchaInput?.text
                    if(TextUtils.isEmpty(captcha))
                        ToastUtils.show(MDKTools.getString("captcha_empty"))
                    else
                        (mPresenter as BaseRegisterEmailPresenter<*>).register(username, mLayout?.emailInput!!.text, captcha = mLayout?.sendCaptchaInput?.text)
                } else {
                    checkMMTToggle(mLayout?.emailInput!!.text)
                }
            }
        }

        mLayout?.setFindPwdListener { view ->
            val director = m__m
            if (director != null && director.isRedirect(19)) {
                director.invocationDispatch(19, null, this@BindEmailSinglePwdActivity, view)
                return@setFindPwdListener
            }
            // The page receives username and the login flag, so both are available when it returns
            // to this class under request code 4.
            val data: Intent = Intent()
            data.putExtra("username", username)
            data.putExtra("bind_single_type", login)
            WebManager.getInstance().load(
                MdkDomain.webForgetPwd,
                "com.landaRen.sdk.platform.module.bind.BindEmailSinglePwdActivity",
                data, 4,
                MDKTools.getString("forget_pwd")
            )
        }

        mLayout?.action = object : BindEmailLayout.Action {
            override fun sendCode() {
                // emailRegister = true makes checkMMTToggle start MMT with the username only,
                // without the password.
                checkMMTToggle("", true)
            }

            override fun inputFinish(text: String?) {
                if(login) {
                    (mPresenter as BindEmailSinglePwdPresenter).login(
                        username,
                        text
                    )
                } else {
                    val enableEmaiCaptcha = MDKConfig.getInstance().initConfig.enableEmailCaptcha
                    if(enableEmaiCaptcha) {
                        val captcha = mLayout?.sendCaptchaInput?.text
                        if(TextUtils.isEmpty(captcha))
                            ToastUtils.show(MDKTools.getString("captcha_empty"))
                        else
                            (mPresenter as BaseRegisterEmailPresenter<*>).register(username, mLayout?.emailInput!!.text, captcha = mLayout?.sendCaptchaInput?.text)
                    } else {
                        checkMMTToggle(text)
                    }
                }
            }
        }


        GeeManager.getInstance().configGee(mSdkActivity)
        // Subscribes after configGee. This is paired with GeeManager.onDestroy(this) in onDestroy.
        GeeManager.getInstance().add(this)

        mLayout?.setCloseOnClickListener { view ->
            val director = m__m
            if (director != null && director.isRedirect(20)) {
                director.invocationDispatch(20, null, this@BindEmailSinglePwdActivity, view)
                return@setCloseOnClickListener
            }
            // Finishes the screen before reporting the failure to BindManager.
            mSdkActivity.finish()
            BindManager.getInstance().callbackFailed()
        }
    }

    override fun getPresenter(): BindEmailSinglePwdPresenter {
        val director = m__m
        if (director != null && director.isRedirect(10)) {
            return director.invocationDispatch(10, this, *ArrayHelper.EMPTY) as BindEmailSinglePwdPresenter
        }
        return BindEmailSinglePwdPresenter(this)
    }

    override fun getBackModel(): String {
        val director = m__m
        if (director != null && director.isRedirect(11)) {
            return director.invocationDispatch(11, this, *ArrayHelper.EMPTY) as String
        }
        return "com.landaRen.sdk.platform.module.bind.BindEmailActivity"
    }

    override fun getBackData(): Intent {
        val director = m__m
        if (director != null && director.isRedirect(12)) {
            return director.invocationDispatch(12, this, *ArrayHelper.EMPTY) as Intent
        }
        // Back leads to BindEmailActivity carrying only the username, not the password.
        return Intent().apply {
            putExtra("username", username)
        }
    }

    fun getCaptchaSuccess() {
        val director = m__m
        if (director != null && director.isRedirect(9)) {
            director.invocationDispatch(9, this, *ArrayHelper.EMPTY)
            return
        }
        mLayout?.startTiming()
    }

    private fun checkMMTToggle(text : String?, emailRegister : Boolean? = null) {
        val director = m__m
        if (director != null && director.isRedirect(8)) {
            director.invocationDispatch(8, this, text, emailRegister)
            return
        }
        // With disableMMt, empty strings take the place of mmt_key and the three geetest values.
        // With captcha enabled, this only requests a captcha. Otherwise it registers directly with
        // the typed password.
        if (MDKConfig.getInstance().initConfig.disableMMt) {
            if(MDKConfig.getInstance().initConfig.enableEmailCaptcha)
                mPresenter.sendCaptcha(username, "", "", "", "")
            else
                mPresenter.register(
                    username,
                    mLayout?.emailInput?.text!!,
                    "",
                    "",
                    "",
                    "",
                    MDKTools.getString("bind_request"),
                    mLayout?.sendCaptchaInput?.text
                )
        } else {
            // emailRegister is true only when called from sendCode.
            if (emailRegister == true) {
                mPresenter.startMMT(username)
            } else {
                mPresenter.startMMT(username, text)
            }
        }
    }

    fun startMMT(type : Int, gee : JSONObject? = null, ali : String = "") {
        val director = m__m
        if (director != null && director.isRedirect(13)) {
            director.invocationDispatch(13, this, type, gee, ali)
            return
        }
        // type 1 is the Geetest verification flow
        if (type == 1){
            // Stored before startFlow because getGeeKey hands this object to GeeManager once the
            // flow runs. Other type values leave geeJson unchanged and start nothing.
            geeJson = gee
            GeeManager.getInstance().startFlow()
        }
    }

    override fun getGeeKey(): JSONObject {
        val director = m__m
        if (director != null && director.isRedirect(14)) {
            return director.invocationDispatch(14, this, *ArrayHelper.EMPTY) as JSONObject
        }
        // Valid only after startMMT(1, gee) has stored a non-null gee.
        return geeJson!!
    }

    override fun onSuccess(result: String?) {
        val director = m__m
        if (director != null && director.isRedirect(15)) {
            director.invocationDispatch(15, this, result)
            return
        }
        // A null or empty result ends here with no dialog and no request.
        if (TextUtils.isEmpty(result)) {
            return
        }
        GeeManager.getInstance().showSuccessDialog()
        // The result must hold geetest_challenge, geetest_validate and geetest_seccode.
        // JSONObject.getString throws JSONException when a key is missing. mmt_key comes from the
        // geeJson stored in startMMT.
        val mResult = JSONObject(result)
        // The same branch as checkMMTToggle, now with real verification values in place of the
        // empty strings.
        if(MDKConfig.getInstance().initConfig.enableEmailCaptcha)
            mPresenter.sendCaptcha(
                username,
                geeJson?.getString("mmt_key")!!,
                mResult.getString("geetest_challenge"),
                mResult.getString("geetest_validate"),
                mResult.getString("geetest_seccode")
            )
        else
            mPresenter.register(
                username,
                mLayout?.emailInput?.text!!,
                geeJson?.getString("mmt_key")!!,
                mResult.getString("geetest_challenge"),
                mResult.getString("geetest_validate"),
                mResult.getString("geetest_seccode"),
                MDKTools.getString("bind_request"),
                mLayout?.sendCaptchaInput?.text
            )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val director = m__m
        if (director != null && director.isRedirect(16)) {
            director.invocationDispatch(16, this, newConfig)
            return
        }
        GeeManager.getInstance().onConfigurationChanged()
    }

    override fun onDestroy() {
        val director = m__m
        if (director != null && director.isRedirect(17)) {
            director.invocationDispatch(17, this, *ArrayHelper.EMPTY)
            return
        }
        // The base class is torn down first, then this subscriber is handed to GeeManager.
        super.onDestroy()
        GeeManager.getInstance().onDestroy(this)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
