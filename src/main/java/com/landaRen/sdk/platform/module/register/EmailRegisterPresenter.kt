package com.landaRen.sdk.platform.module.register

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.EnsureTipsDialog
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CheckAccountEntity
import com.landaRen.sdk.platform.entity.MMTEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BaseRegisterEmailPresenter
import com.landaRen.sdk.platform.module.bind.BindEmailSinglePwdModel
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.net.rxadapter.HttpException
import com.landaren.combo.support.ToastUtils
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@Deprecated(message = "国内已无邮箱注册功能")
class EmailRegisterPresenter(activity: EmailRegisterActivity) : BaseRegisterEmailPresenter<EmailRegisterActivity>(activity, BindEmailSinglePwdModel()) {

    fun checkEmail(email: String?, password: String?, mmt_key: String?=null, geetestChallenge: String?=null, geetestValidate: String?=null, geetestSeccode: String?=null, aliData: String?=null) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("email_empty"))
            return
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MDKTools.getString("password_empty"))
            return
        }
        var mmtEntity: MMTEntity? = null
        // An MMT entity with the key is built only when mmt_key is non-empty and
        // StringUtils.isEmpty reports the three Geetest values as filled. The empty strings passed
        // from startRegister therefore send no entity.
        if (!TextUtils.isEmpty(mmt_key) && !StringUtils.isEmpty(geetestChallenge, geetestValidate, geetestSeccode)) {
            mmtEntity = MMTEntity()
            mmtEntity.key = mmt_key!!
        }
        // When aliData is non-empty it replaces any Geetest entity built above, so the two are
        // never sent together.
        if (!TextUtils.isEmpty(aliData)) {
            mmtEntity = MMTEntity()
            mmtEntity.aliData= aliData!!
        }
        val subscription = mModel.checkAccount(email!!, MDKConfig.getInstance().gameConfig.deviceId, mmtEntity)
            .subscribe(object : ProgressSubscriber<CheckAccountEntity>() {
                override fun getNoticeText(): String {
                        return MDKTools.getString("phone_message_request")
                    }

                override fun call(t: CheckAccountEntity) {
                    // The server may ask for a captcha first. onSuccess then calls checkEmail
                    // again with the Geetest fields.
                    if (t.mmtRequred) {
                        startMMT(email, password)
                    } else {
                        if (t.exist) {
                            // Button index 1 ("go_login") opens account login. The other button
                            // only closes the dialog, so the user can register again.
                            TwoBottomBtnDialog(mActivity.sdkActivity, { i ->
                                if (i == 1) {
                                        LoginManager.getInstance().accountLogin(null)
                                    }

                                }, "email_exist", "re_register", "go_login").show()

                            } else {
                            // A free address moves on to the code-sending step and carries the
                            // root flag, so that step knows the back target.
                            RegisterManager.getInstance()
                                .emailRegisterSendCode(mActivity.sdkActivity, email, password, mActivity.root)
                        }
                    }
                }
            })
        // Adding the subscription to compositeSubscription ties it to the presenter, so it can be
        // released together with it.
        compositeSubscription.add(subscription)
    }

    fun startRegister(email: String?, password: String?) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("username_empty"))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MDKTools.getString("password_empty"))
            return
        }
        val dialog = EnsureTipsDialog(mActivity.sdkActivity, StringUtils.safeFormat(MDKTools.getString("ensure_email"), email), MDKTools.getString("register_login"))
        val presenter = this
        // The flow starts only after the user confirms the address. With disableMMt set, no
        // captcha is shown, and empty strings leave the MMT fields unset.
        dialog.setEnsureListener { view ->
            dialog.dismiss()
            if (MDKConfig.getInstance().initConfig.disableMMt) {
                if (MDKConfig.getInstance().initConfig.enableEmailCaptcha) {
                    presenter.checkEmail(email, password, "", "", "", "")
                } else {
                    presenter.register(email, password, "", "", "", "", MDKTools.getString("register_request"))
                }
            } else {
                presenter.startMMT(email, password)
            }
        }
        dialog.show()
    }

    override fun finish(email: String?, password: String?, entity: PhoneLoginEntity) {
        // The account is marked type 2 and new before it is saved. The saved copy returned by
        // saveOrUpdate becomes the current account.
        val account = entity.account.toAccount()
        account.loginAccount = email
        account.type = 2
        account.setNewAccount()
        val acc = DBManager.getInstance().saveOrUpdate(account)
        MDKConfig.getInstance().setCurrentAccount(acc)
        // The screen closes before login completes or real-name verification opens, so neither
        // shows on top of it.
        mActivity.sdkActivity.finish()
        if (entity.account.isRealName)
            // account.type is 2 here, so the third argument is always false.
            LoginManager.getInstance().loginResult(account.uid, account.token, if (account.type == 3) true else false)
        else
            goRealName()
    }

    override fun startMMT(type: Int, gee: JSONObject?, ali: String, email: String, password: String) {
        mActivity.startMMT(type, gee, ali, email, password)
    }

    /**
     * Opens real-name verification with mode 2. Both callbacks are empty, so its outcome changes
     * nothing in this presenter.
     */
    fun goRealName() {
        RealNameManager.getInstance().open(object:RealNameCallback {
            override fun onFailed() {
            }

            override fun onSuccess() {
            }

        }, 2)
    }

    override fun showError(e: Throwable?, email: String?) {
        MultiLangManager.getString("network_no_connection")
        // An API error with no describe text falls back to the unknown-host message. An
        // email-already-registered error gets the same dialog as checkAccount.
        if (e is APIException) {
            if (TextUtils.isEmpty(e.describe)) {
                ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
            } else {
                if (e.isEmailReg) {
                    TwoBottomBtnDialog(mActivity.sdkActivity, { i ->
                        if (i == 1) {
                            LoginManager.getInstance().accountLogin(null)
                        }
                    }, "email_exist", "re_register", "go_login").show()
                } else {
                    ToastUtils.show(e.describe)
                }
            }
            LogUtils.e("http error " + e.message)
        } else if (e is UnknownHostException) {
            ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
        } else if (e is SocketTimeoutException || e is HttpException) {
            ToastUtils.show(MultiLangManager.getString("http_time_out"))
        } else if (e is ConnectException) {
            ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
        } else {
            ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
        }
    }

    /**
     * Returns false; showError above still shows the messages for this presenter.
     */
    override fun isShowError(): Boolean {
            return false
        }
}
