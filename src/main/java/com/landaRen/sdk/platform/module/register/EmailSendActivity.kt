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
import com.landaRen.sdk.platform.module.register.view.EmailSendLayout
import com.landaRen.support.utils.StringUtils
import org.json.JSONObject

class EmailSendActivity(activity: SdkActivity,intent: Intent) : BaseMvpActivity<EmailSendPresenter>(activity,intent),GeeSubscriber{

    lateinit var mLayout: EmailSendLayout
    @JvmField
    val email: String?= intent.getStringExtra("register_email")
    @JvmField
    val password: String ?=intent.getStringExtra("password")
    @JvmField
    var geeJson:JSONObject ? = null

    init {
        mLayout = EmailSendLayout(activity)
        activity.setContentView(mLayout)
        mLayout.action = object :EmailSendLayout.Action{
            override fun sendCode() {
                // With disableMMt set, the captcha is sent at once with empty challenge fields;
                // otherwise the presenter first gets a key and the code is sent from onSuccess.
                if(MDKConfig.getInstance().initConfig.disableMMt){
                    (mPresenter as EmailSendPresenter).sendCaptch(email,"","","","")
                }else{
                    (mPresenter as EmailSendPresenter).startMMT(email)
                }
            }

            override fun inputFinish(text: String?) {
                (mPresenter as EmailSendPresenter).register(email,password,text)
            }
        }
        // Submits the same way as inputFinish but reads the code from the input field.
        mLayout.setMainStyleListener {
            (mPresenter as EmailSendPresenter).register(email,password,mLayout.emailInput?.text)
        }
        val hint = StringUtils.safeFormat(MDKTools.getString("tips_mail_capture"),email)
        mLayout.setNoticeText(hint)

        // Configures GeeManager and registers this screen as its subscriber, so onSuccess and
        // getGeeKey are called back here.
        GeeManager.getInstance().configGee(mSdkActivity)
        GeeManager.getInstance().add(this)
    }

    override fun getPresenter(): EmailSendPresenter {
        return EmailSendPresenter(this)
    }

    fun getCaptchaSuccess(){
        mLayout.startTiming()
    }

    override fun getBackModel(): String {
        return "com.landaRen.sdk.platform.module.register.EmailRegisterActivity"
    }

    fun startMMT(type:Int,gee: JSONObject?= null,ali:String ="") {
        // Only type 1 starts the flow; other values are ignored and geeJson keeps its old value.
        if(type==1){
            geeJson = gee
            GeeManager.getInstance().startFlow()
        }
    }

    /**
     * mmt
     */
    override fun getGeeKey(): JSONObject {
        // Throws if the flow starts before startMMT(1, ...) has stored a key; GeeManager asks for
        // it only after startFlow, which runs after geeJson is set.
        return geeJson!!
    }

    override fun onSuccess(result: String?) {
        if(TextUtils.isEmpty(result)){
            return
        }
        GeeManager.getInstance().showSuccessDialog()

        // Reached only with a non-empty result, so the JSONObject constructor gets real text; a
        // malformed body still throws here.
        val data = JSONObject(result)
        (mPresenter as EmailSendPresenter).sendCaptch(email,
            geeJson?.optString("mmt_key")!!,
            data.optString("geetest_challenge"),
            data.optString("geetest_validate"),
            data.optString("geetest_seccode"))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        GeeManager.getInstance().onConfigurationChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this screen so GeeManager stops calling back a destroyed screen.
        GeeManager.getInstance().onDestroy(this)
    }
}
