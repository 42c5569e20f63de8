package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.config.GeeManager
import com.landaRen.sdk.platform.config.GeeSubscriber
import com.landaRen.sdk.platform.module.bind.view.BindEmailLayout
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class BindEmailActivity(
        sdkActivity: SdkActivity, intent: Intent
) : BaseMvpActivity<BindEmailPresenter>(sdkActivity), GeeSubscriber {

    @JvmField
    var mLayout: BindEmailLayout

    @JvmField
    var geeJson: JSONObject? = null

    override fun getPresenter(): BindEmailPresenter {
        if (m__m?.isRedirect(0) == true) {
            return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as BindEmailPresenter
        }
        return BindEmailPresenter(this)
    }

    /**
     * Builds the layout, fills in a passed username, and connects the input, Gee and close
     * handlers.
     */
    init {
        mLayout = BindEmailLayout(sdkActivity, 1)
        sdkActivity.setContentView(mLayout)
        val username = intent.getStringExtra("username")
        //有传入则默认初始上
        if(!TextUtils.isEmpty(username)){
            mLayout.emailInput?.setText(username)
        }
        // Both the main button and inputFinish run the same email check.
        mLayout.setMainStyleListener {
            if (m__m?.isRedirect(7) == true) {
                m__m?.invocationDispatch(7, null, this, it)
                return@setMainStyleListener
            }
            mPresenter.checkEmail(mLayout.emailInput?.getText())
        }

        mLayout.action = object : BindEmailLayout.Action {
            var m__m: RuntimeDirector? = null

            // Does nothing unless redirected.
            override fun sendCode() {
                if(m__m?.isRedirect(0) == true){
                    m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                    return
                }
            }

            override fun inputFinish(text: String?) {
                if(m__m?.isRedirect(1) == true){
                    m__m?.invocationDispatch(1, this, text)
                    return
                }
                mPresenter.checkEmail(text)
            }
        }

        // Gee is configured before this activity registers as a subscriber; onDestroy removes it
        // again.
        GeeManager.getInstance().configGee(mSdkActivity)
        GeeManager.getInstance().add(this)



        mLayout.setCloseOnClickListener {
            if (m__m?.isRedirect(8) == true) {
                m__m?.invocationDispatch(8, null, this, it)
                return@setCloseOnClickListener
            }
            // Closing counts as a failed bind, so BindManager's failure callback runs after the
            // activity finishes.
            mSdkActivity.finish()
            BindManager.getInstance().callbackFailed()
        }

    }

    override fun getBackModel(): String? {
            if(m__m?.isRedirect(1) == true){
                return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String?
            }
            return "com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity"
        }

    public fun startMMT(type: Int, geeKey: JSONObject? = null, aliScene: String = "") {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, type, geeKey, aliScene)
            return
        }
        // Only type 1 starts the Gee flow; any other type does nothing here.
        if (type == 1) {
            // Stored before startFlow because getGeeKey and onSuccess read geeJson later.
            geeJson = geeKey
            GeeManager.getInstance().startFlow()
        }
    }

    override fun getGeeKey(): JSONObject {
        if (m__m?.isRedirect(3) == true) {
            return m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY) as JSONObject
        }
        // Throws if the flow runs before startMMT has stored a key.
        return geeJson!!
    }

    override fun onSuccess(data: String?) {
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(4, this, data)
            return
        }
        // Empty data is ignored; data that is not valid JSON throws from the JSONObject
        // constructor.
        if (TextUtils.isEmpty(data))
            return
        val gee = JSONObject(data)

        GeeManager.getInstance().showSuccessDialog()

        // The mmt_key from the stored Gee key goes with the three geetest fields from the result;
        // a missing key throws.
        mPresenter.checkEmail(mLayout.emailInput?.getText(),
            geeJson?.getString("mmt_key")!!,
            gee.getString("geetest_challenge"),
            gee.getString("geetest_validate"),
            gee.getString("geetest_seccode"),
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(5, this, newConfig)
            return
        }
        GeeManager.getInstance().onConfigurationChanged()
    }

    override fun onDestroy() {
        if (m__m?.isRedirect(6) == true) {
            m__m?.invocationDispatch(6, this, *ArrayHelper.EMPTY)
            return
        }
        // GeeManager drops this subscriber only after the base cleanup has run.
        super.onDestroy()
        GeeManager.getInstance().onDestroy(this)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

}
