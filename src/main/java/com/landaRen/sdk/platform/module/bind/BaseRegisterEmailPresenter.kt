package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.support.utils.RSAUtils
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

abstract class BaseRegisterEmailPresenter<T : BaseMvpActivity<*>>(mBaseView: T, mBaseModel: BindEmailSinglePwdModel) : BaseMvpPresenter<T, BindEmailSinglePwdModel>(mBaseView, mBaseModel) {

    /**
     * type 1 carries geeKey for the Gee flow; type 2 carries aliScene instead.
     */
    abstract fun startMMT(type: Int, geeKey: JSONObject? = null, aliScene: String = "", email: String, password: String)

    fun startMMT(email: String?, password: String?) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, email, password)
            return
        }
        // Empty email or password shows a toast and stops before any network request is made.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("username_empty"))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MDKTools.getString("password_empty"))
            return
        }

        // The "2" argument is passed as is to createMMT; the result decides which check startMMT
        // runs.
        val mmtSubscription = mModel.createMMT("2").subscribe(object : ProgressSubscriber<CreateMMTEntity?>() {
            var m__m: RuntimeDirector? = null

            override fun call(creatMMT: CreateMMTEntity?) {
                if (m__m?.isRedirect(0) == true) {
                    m__m?.invocationDispatch(0, this, creatMMT)
                    return
                }
                // A null result ends the flow silently, with no toast or error.
                if (creatMMT == null) {
                    return
                }
                if (creatMMT.isGee) {
                    // email and password were checked non-empty above, so the non-null assertions
                    // hold here.
                    startMMT(1, creatMMT.toGeeJson(), "", email!!, password!!)
                } else {
                    // A missing mmtData or aliScene throws here when the result is not Gee.
                    startMMT(2, null, creatMMT.mmtData?.aliScene!!, email!!, password!!)
                }
            }

            override fun getNoticeText(): String {
                    if (m__m?.isRedirect(1) == true) return m__m?.invocationDispatch(
                        1, this, *ArrayHelper.EMPTY) as String
                    return MDKTools.getString("phone_message_request")
                }
        })
        // Added to compositeSubscription so the request's lifetime is tied to this presenter.
        compositeSubscription.add(mmtSubscription)
    }

    /**
     * Returning false makes onError skip the default error handling and call showError instead.
     */
    open fun isShowError(): Boolean {
        if (m__m?.isRedirect(2) == true) {
            return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Boolean
        }
        return true
    }

    /**
     * Does nothing unless redirected; subclasses override it to present the error themselves.
     */
    open fun showError(throwable: Throwable?, email: String?) {
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(3, this, throwable, email)
        }
    }


    fun register(email: String?, password: String?, mmtKey: String? = null, geeTestChallenge: String? = null, geeTestValidate: String? = null, geeTestSecCode: String? = null, noticeText: String? = null,
        captcha: String? = "") {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(
                1, this,
                email,
                password,
                mmtKey,
                geeTestChallenge,
                geeTestValidate,
                geeTestSecCode,
                noticeText,
                captcha
            )
            return
        }

        // The password is RSA-encrypted with the embedded public key before it is sent; only pwd
        // goes to the model, never the plain password.
        var pwd = RSAUtils.encryptByPublicKey(
                password,
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs" +
        "\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q" + "\nCgGs52bFoYMtyi+xEQIDAQAB" + "\n")

        val registerSubscription = mModel.register(email, pwd, mmtKey,
                geeTestChallenge,
                geeTestValidate,
                geeTestSecCode, captcha).subscribe(object : PhoneLoginEntityProgressSubscriber(mActivity.getSdkActivity()) {
            var m__m: RuntimeDirector? = null

            override fun onLoggedIn(entity: PhoneLoginEntity) {
                if (m__m?.isRedirect(0) == true) {
                    m__m?.invocationDispatch(0, this, entity)
                    return
                }
                // finish receives the plain password, not the encrypted pwd.
                finish(email, password, entity)
            }

            override fun getNoticeText(): String {
                    if (m__m?.isRedirect(1) == true) return m__m?.invocationDispatch(
                        1, this, *ArrayHelper.EMPTY) as String
                    // An empty noticeText falls back to the "phone_message_request" string key;
                    // otherwise noticeText itself is used as the key.
                    return MDKTools.getString(
                        if (TextUtils.isEmpty(noticeText)) "phone_message_request" else noticeText)
                }

            override fun onError(throwable: Throwable?) {
                if (m__m?.isRedirect(2) == true) {
                    m__m?.invocationDispatch(2, this, throwable)
                    return
                }
                // Error handling runs on the UI thread because it dismisses dialogs and may show
                // views.
                mActivity.getSdkActivity().runOnUiThread {
                    if (m__m?.isRedirect(3) == true) {
                        m__m?.invocationDispatch(
                            3, null,
                            this@BaseRegisterEmailPresenter,
                            this,
                            throwable,
                            email
                        )
                        return@runOnUiThread
                    }
                    if (isShowError()) {
                        super.onError(throwable)
                    } else {
                        // Without the default handler, the dialog is dismissed and the subscriber
                        // completed here before the custom error is shown.
                        dismissDialog()
                        onCompleted()
                        showError(throwable, email)
                    }
                }
            }
        })

        compositeSubscription.add(registerSubscription)
    }

    abstract fun finish(email: String?, password: String?, entity: PhoneLoginEntity)


    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

}
