package com.landaRen.sdk.platform.module.register

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.MMTEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.RSAUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.net.rxadapter.HttpException
import com.landaren.combo.support.ToastUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class EmailSendPresenter(activity: EmailSendActivity) : BaseMvpPresenter<EmailSendActivity, EmailSendModel>(activity, EmailSendModel()) {
    fun startMMT(email: String?) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("username_empty"))
            return
        }

        compositeSubscription.add(mModel.createMMT("2").subscribe(object : ProgressSubscriber<CreateMMTEntity?>() {
            override fun call(entity: CreateMMTEntity?) {
                if (entity == null) return
                // type 1: geetest verification, type 2: ali verification
                if (entity.isGee) {
                    mActivity.startMMT(1, entity.toGeeJson())
                } else {
                    mActivity.startMMT(2, ali = entity.mmtData?.aliScene!!)
                }
            }

        }))
    }

    fun sendCaptch(email: String?,
                   mmtKey: String? = null,
                   geetestChallenge: String? = null,
                   geetestValidate: String? = null,
                   geetestSeccode: String? = null,
                   aliData: String? = null) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("email_empty"))
            return
        }
        var geeData: MMTEntity? = null
        if (!TextUtils.isEmpty(mmtKey) && !StringUtils.isEmpty(geetestChallenge, geetestValidate, geetestSeccode)) {
            geeData = MMTEntity().apply {
                key = mmtKey!!
                this.geetestChallenge = geetestChallenge!!
                this.geetestValidate = geetestValidate!!
                this.geetestSeccode = geetestSeccode!!
            }
        }
        if (!TextUtils.isEmpty(aliData)) {
            geeData = MMTEntity().apply {
                this.aliData = aliData!!
            }
        }
        compositeSubscription.add(mModel.sendEmailCaptcha("regist", email!!, geeData)
                .subscribe(object : ProgressSubscriber<Any?>() {
                    override fun call(any: Any?) {
                        ToastUtils.show(StringUtils.safeFormat(MDKTools.getString("send_mail_success"), email))
                        mActivity.getCaptchaSuccess()
                    }
                }))
    }

    fun register(email: String?, password: String?, captch: String?) {

        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("username_empty"))
            return
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MDKTools.getString("password_empty"))
            return
        }

        if (TextUtils.isEmpty(captch)) {
            ToastUtils.show(MDKTools.getString("captcha_empty"))
            return
        }

        val passwordEncode = RSAUtils.encryptByPublicKey(password, "" +
                "" +
                "")
        val observable = mModel.register(email, passwordEncode, "", "", "", "", captch);

        val sub = object : PhoneLoginEntityProgressSubscriber(mActivity.getSdkActivity()) {
            override fun onLoggedIn(entity: PhoneLoginEntity) {
                var account = entity.account?.toAccount()
                if (account == null) {
                    ToastUtils.show(MDKTools.getString("network_time_out"))
                    return
                }

                account?.run {
                    loginAccount = email
                    type = 2
                    setNewAccount()
                    val saveAccount = DBManager.getInstance().saveOrUpdate(account)
                    MDKConfig.getInstance().setCurrentAccount(saveAccount)

                    mActivity.getSdkActivity().finish()
                    if (entity.account.isRealName) {
                        LoginManager.getInstance().loginResult(account.uid,  account.token,  account.type == 3)
                    } else {
                        goRealName()
                    }
                }
            }

            override fun onError(e: Throwable) {
                var activity = mActivity.getSdkActivity()

                var t = e
                var pt = this
                activity.runOnUiThread(
                        {
                            pt.dismissDialog()
                            var tips = MultiLangManager.getString("network_no_connection")
                            if (t is APIException?) {
                                val tt = t as APIException?
                                if (TextUtils.isEmpty(tt!!.describe)) {
                                    ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
                                } else if (tt!!.isEmailReg) {
                                    TwoBottomBtnDialog(mActivity.getSdkActivity(), {
                                        if (it == 1) {
                                            LoginManager.getInstance().accountLogin(null)//跳转去登陆
                                        }
                                    }, "email_exist", "re_register", "go_login").show()
                                } else {
                                    ToastUtils.show(tt.describe)
                                }
                                LogUtils.e("http error " + tt.message)
                            } else if (t is UnknownHostException?) {
                                ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
                            } else if (t is SocketTimeoutException?
                                    || t is HttpException?) {
                                ToastUtils.show(MultiLangManager.getString("http_time_out"))
                            } else if (t is ConnectException?) {
                                ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
                            } else {
                                ToastUtils.show(MultiLangManager.getString("http_unknow_host"))
                            }

                        }
                )
            }
        }

        compositeSubscription.add(observable.
                subscribe(sub))
    }

    fun goRealName() {
        RealNameManager.getInstance().open(object : RealNameCallback {
            override fun onSuccess() {

            }


            override fun onFailed() {
            }
        }, 2)
    }
}
