package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.LoginEntity
import com.landaRen.sdk.platform.entity.MMTEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.support.ToastUtils

import java.util.HashMap

import org.json.JSONObject

@Deprecated(message = "用不到这个场景了")
class BindEmailSinglePwdPresenter(activity: BindEmailSinglePwdActivity) :
    BaseRegisterEmailPresenter<BindEmailSinglePwdActivity>(activity, BindEmailSinglePwdModel()) {
    companion object {
        const val TYPE_GEE = 1//极验
        const val TYPE_ALI = 2//阿里云
    }

    fun sendCaptcha(
        email: String?,
        mmtKey: String?,
        geetestChallenge: String?,
        geetestValidate: String?,
        geetestSeccode: String?
    ) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("email_empty"))
            return
        }
        var mmtEntity: MMTEntity? = null
        // The captcha data is attached only when the key and all three geetest values are present;
        // otherwise the request is sent with a null MMTEntity.
        if (!TextUtils.isEmpty(mmtKey) && !StringUtils.isEmpty(geetestChallenge, geetestValidate, geetestSeccode)) {
            mmtEntity = MMTEntity()
            mmtEntity.key = mmtKey!!
            mmtEntity.geetestChallenge = geetestChallenge!!
            mmtEntity.geetestValidate = geetestValidate!!
            mmtEntity.geetestSeccode = geetestSeccode!!
        }
        // The scene string "regist" is used even though this screen binds an email.
        val subscription = mModel.sendEmailCaptcha(
            "regist",
            email!!,
            mmtEntity
        ).subscribe(object : ProgressSubscriber<Any>() {
            override fun call(t: Any?) {
                ToastUtils.show(StringUtils.safeFormat(MDKTools.getString("send_mail_success"), email))
                mActivity.getCaptchaSuccess()
            }
        })
        // Each request is added to compositeSubscription so it is released together with the
        // presenter's other subscriptions.
        compositeSubscription.add(subscription)
    }
    fun startMMT(email: String?) {
        if (TextUtils.isEmpty(email)){
            ToastUtils.show(MDKTools.getString("username_empty"))
            return
        }
        // "2" is the scene argument for creating the verification; a null result is ignored
        // without any message.
        val subscription = mModel.createMMT("2")
            .subscribe(object : ProgressSubscriber<CreateMMTEntity?>() {
                override fun call(t: CreateMMTEntity?) {
                    if (t == null) return
                    // TYPE_GEE passes the geetest JSON; TYPE_ALI passes only the scene string.
                    if (t.isGee) {
                        mActivity.startMMT(BindEmailSinglePwdPresenter.TYPE_GEE, t.toGeeJson())
                    } else {
                        // The ali path requires mmtData and aliScene to be present; a missing
                        // value throws here.
                        mActivity.startMMT(BindEmailSinglePwdPresenter.TYPE_ALI, ali = t.mmtData?.aliScene!!)
                    }
                }
            })
        compositeSubscription.add(subscription)
    }
    fun login(username: String?, password: String?) {
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(MDKTools.getString("username_empty"))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MDKTools.getString("password_empty"))
            return
        }
        // Passwords shorter than 6 characters are rejected before any network call or
        // human-machine verification.
        if (password!!.length < 6) {
            ToastUtils.show(MDKTools.getString("invaild_password"))
            return
        }

        // realLogin only runs after verification passes and receives its mmt value; a failed check
        // never reaches the login request.
        ManMachineVerify.verify(mActivity.sdkActivity, "/shield/api/login", "login", null, null, username,
                object : ManMachineVerify.MMVerifyCallback {
                    override fun passed(mmt:String) {
                        realLogin(username,password,mmt)
                    }
                })

    }
    private fun realLogin(username: String?, pwd: String?,mmt:String) {
        val subscription = mModel.login(username, pwd, mmt)
            .subscribe(object : PhoneLoginEntityProgressSubscriber(mActivity.sdkActivity) {
                override fun onLoggedIn(parentEntity: PhoneLoginEntity) {
                    val loginEntity = parentEntity.account
                    val tempAccount = loginEntity.toAccount()
                    tempAccount.loginAccount = username
                    // type 2 is also set in finish(), so both login paths leave a temporary
                    // account in the same shape.
                    tempAccount.type = 2
                    MDKConfig.getInstance().tempAccount = tempAccount
                    // When the device must be granted, the flow leaves through LoginManager and
                    // returns early, so neither safe phone binding nor goBindOrRealName runs here;
                    // the intent built above is not passed on.
                    if (parentEntity.isDeviceGrantRequired) {
                        val intent = Intent()
                        intent.putExtra("back_model", "com.landaRen.sdk.platform.module.bind.BindEmailSinglePwdActivity")
                        intent.putExtra("username", username)
                        intent.putExtra("password", pwd)
                        intent.putExtra("bind_single_type", true)
                        LoginManager.getInstance().startLoginVerify(
                            mActivity.sdkActivity,
                            loginEntity.verifyMobile, loginEntity.verifyType,
                            !TextUtils.isEmpty(loginEntity.mobile),
                            !TextUtils.isEmpty(loginEntity.safeMobile),
                            parentEntity,
                            null
                        )
                        return
                    }

                    // The layout is hidden while the safe phone flow runs and shown again on
                    // success or back; on close the whole activity finishes instead.
                    if (parentEntity.isSafeMobileRequired) {
                        mActivity.mLayout?.visibility=View.GONE
                        //需要绑定手机或绑定手机二次验证
                        BindManager.getInstance().bindSafePhone(object : BindSafePhoneCallback {
                            override fun onSuccess() {
                                goBindOrRealName(loginEntity, tempAccount, username, pwd)
                                mActivity.mLayout?.visibility=View.VISIBLE
                            }

                            override fun onBack() {
                                mActivity.mLayout?.visibility=View.VISIBLE
                            }

                            override fun onClose() {
                                mActivity.sdkActivity.finish()
                            }
                        }, tempAccount.uid, tempAccount.token, tempAccount.email)
                        return
                    }

                    goBindOrRealName(loginEntity, tempAccount, username, pwd);
                }

                override fun getNoticeText(): String {
                    return MDKTools.getString("phone_message_request")
                }
            })
        compositeSubscription.add(subscription)
    }

    internal fun goBindOrRealName(loginEntity: LoginEntity, tempAccount: Account, username: String?, pwd: String?) {
        // A real-name account goes straight to binding; otherwise real-name verification is opened
        // first with the credentials and the temporary uid and token.
        if (loginEntity.isRealName) {
            //跳转到绑定
            startBinding()
        } else {
            val intent = Intent()
            intent.putExtra("username", username)
            intent.putExtra("password", pwd)
            intent.putExtra("uid", tempAccount.uid)
            intent.putExtra("token", tempAccount.token)
            intent.putExtra("bind_single_type", true)
            RealNameManager.getInstance().open("", intent, 3)
        }
    }

    /**
     * Reached from the shared register flow; it builds the same temporary account as realLogin but
     * always skips the device grant and safe phone checks.
     */
    override fun finish(email: String?, password: String?, entity: PhoneLoginEntity) {
        val tempAccount = entity.account.toAccount()
        tempAccount.loginAccount = email
        tempAccount.type = 2
        MDKConfig.getInstance().tempAccount = tempAccount

        if (entity.account.isRealName) {//是否实名
            startBinding()
        } else {
            //账号实名
            goRealName(email, password)
        }
    }

    /**
     * The email and password are not used here; only the type and verification data reach the
     * activity.
     */
    override fun startMMT(type: Int, gee: JSONObject?, ali: String, email: String, password: String) {
        mActivity.startMMT(type, gee, ali)
    }

    fun startBinding() {
        val params = HashMap<String, Any?>()
        // guest_id is null when there is no current account; the map is still signed and sent with
        // that key.
        params["guest_id"] = MDKAccountManager.getCurrentAccount()?.uid
        params["device"] = MDKConfig.getInstance().gameConfig.deviceId
        // aid and token come from the temporary account set by realLogin or finish; startBinding
        // therefore requires one of them to have completed first.
        params["aid"] = MDKConfig.getInstance().tempAccount.uid
        params["region"] = MDKConfig.getInstance().gameConfig.region
        params["token"] = MDKConfig.getInstance().tempAccount.token
        val subscription = mModel.bind(HttpCompleteUtils.completeSign(params))
            .subscribe(object : ProgressSubscriber<Any>() {
                override fun call(t: Any) {
                    // Captured before temp2Current() replaces the current account; after that call
                    // this value can no longer be read.
                    val mdkUid = MDKAccountManager.getCurrentAccount()?.uid
                    val bindingId = MDKConfig.getInstance().tempAccount.uid
                    val bindingToken = MDKConfig.getInstance().tempAccount.token
                    // temp2Current() is called before the account is saved and before the
                    // callbacks run, so every later getCurrentAccount() here returns the newly
                    // bound account, not the guest; mdkUid, bindingId and bindingToken are read
                    // first to keep the values from before the switch.
                    MDKConfig.getInstance().temp2Current()
                    //保存账号到数据库中、保存登录账号成功
                    DBManager.getInstance().saveOrUpdate(MDKAccountManager.getCurrentAccount())
                    DBManager.getInstance().deleteGuest()
                    mActivity.sdkActivity.finish()
                    val isBindMobile =
                        !TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.mobile)
                    if (isBindMobile) {
                        InitManager.callBindCallback(bindingId)
                    }
                    val isRealName =
                        !TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.identityCard)
                    if (isRealName) {
                        InitManager.callRealNameCallback(bindingId)
                    }
                    BindManager.getInstance().bindSuccessTips(
                        MDKAccountManager.getCurrentAccount()?.showName ?: "",
                        mdkUid,
                        bindingId,
                        bindingToken
                    )
                }

                override fun onError(e: Throwable?) {
                    // A failed bind clears the temporary account, so tempAccount is null after an
                    // error and must be set again by a fresh login before startBinding or
                    // goRealName is called.
                    MDKConfig.getInstance().tempAccount = null
                    super.onError(e)
                }

                override fun getNoticeText(): String {
                    return MDKTools.getString("bind_request")
                }
            })
        compositeSubscription.add(subscription)
    }

    private fun goRealName(email: String?, pwd: String?) {
        val intent = Intent()
        intent.putExtra("username", email)
        intent.putExtra("password", pwd)
        intent.putExtra("uid", MDKConfig.getInstance().tempAccount.uid)
        intent.putExtra("token", MDKConfig.getInstance().tempAccount.token)
        intent.putExtra("bind_single_type", true)
        RealNameManager.getInstance().open("", intent, 3)
    }
}
