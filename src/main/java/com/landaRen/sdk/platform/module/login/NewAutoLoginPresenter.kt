package com.landaRen.sdk.platform.module.login

import android.os.Handler
import com.torvinor.module.platform.http.SimpleSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.GuestLoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginManager
import com.landaRen.sdk.platform.module.login.third.TapTapManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.taptap.sdk.login.TapTapLogin
import okhttp3.RequestBody
import rx.Observable

class NewAutoLoginPresenter : BaseInterfacePresenter {
    var oldUid: String? = null
    var oldToken: String? = null
    var oldUserName: String? = null
    private var mTimeHandler = Handler()

    constructor(currentInterfaceId: String, oldUid: String?, oldToken: String?, oldUserName: String?) : super(currentInterfaceId) {
        this.oldUid = oldUid
        this.oldToken = oldToken
        this.oldUserName = oldUserName
    }

    fun startVerify() {
        startLoading()
        // Only when all three of the old uid, token and user name are present is the old
        // auto-login path taken; that account is marked temporary so its stored entry is cleared
        // once passport answers.
        if (!StringUtils.isEmpty(oldUid, oldToken, oldUserName)) {
            // 本地还有旧的数据，就走之前的自动登录逻辑
            val account = Account().apply {
                token = oldToken
                uid = oldUid
                type = 2
                loginAccount = oldUserName
            }
            if (MDKInternal.isOpenPassport()) {
                passportStartVerify(account, true)
            } else {
                startVerify(account, true)
            }
            return
        }

        // 本地有新数据,再走下面的逻辑
        val account = check() ?: return

        // The account is known here, yet verification is posted through the handler with zero
        // delay, so it runs on a later pass of the looper after startVerify has returned rather
        // than inside this call.
        mTimeHandler.postDelayed({
            if (MDKInternal.isOpenPassport()) {
                passportStartVerify(account, false)
            } else {
                startVerify(account, false)
            }
        }, 0)

    }

    private fun check(): Account? {
        // With no stored account there is nothing to verify, so phone login opens and loading
        // closes; null tells startVerify to stop.
        val account = MDKAccountManager.getFirstAccount(true)
        if (account == null) {
            LoginManager.getInstance().phoneLogin(null)
            closeLoading(false)
            return null
        }
        return account
    }

    private fun passportStartVerify(account: Account, isTemp: Boolean) {
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN)
        // Type 3 is the guest account; it skips passport and logs in again as a guest from the
        // device id.
        if (account.type == 3) {
            this@NewAutoLoginPresenter.guestAccountVerify()
            return
        }
        val passportPlatformModule = MDKInternal.passportPlatform()
        passportPlatformModule?.let { passport ->
            val activity = ComboApplication.getCurrentActivity()
            passport.loginCheck(activity, object : ILoginCallback {
                override fun onCancel(code: Int) {
                    //用户取消
                    LoginManager.getInstance().reShowLoginUI(null)
                    closeLoading(false)
                }

                override fun onFailed(code: Int, msg: String) {
                    //错误,服务错误
                    ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                    MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN_FAILED)
                    // The temporary old-login record is removed on failure as well as success, so
                    // a bad old token is not retried on the next start.
                    if (isTemp) {
                        //清除临时的oldUid
                        PreferenceTools.removeString(
                            ComboApplication.getContext(),
                            "mdk_old_auto_login"
                        )
                        LoginManager.getInstance().clearOldAutoLogin()
                    }
                    MDKAccountManager.setLoginStatus(false)
                    // An invalid token sends the user to one-key phone login when the local number
                    // was fetched, otherwise to the login home page; any other error only shows
                    // the login UI again.
                    if (PassportBridge.isTokenInvalid(code)) {
                        //token失效，弹登录选项
                        if (LocalPhoneLoginManager.isGetPhoneSucceed()) {
                            LocalPhoneLoginManager.openOneKeyLogin()
                        } else {
                            LoginManager.getInstance().showLoginHomePage(null)
                        }
                    } else {
                        LoginManager.getInstance().reShowLoginUI(null)
                    }

                    closeLoading(false)
                    LoginFlowTracker.passportResponseErrorReport(code, msg)
                }

                override fun onSuccess(account: com.landaren.platform.account.sdk.bean.Account?) {
                    // 登录成功
                    MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN_SUCCESS)
                    if (isTemp) {
                        //清除临时的oldUid
                        PreferenceTools.removeString(ComboApplication.getContext(), "mdk_old_auto_login")
                        LoginManager.getInstance().clearOldAutoLogin()
                    }
                    // When the passport account needs real-person checks, the loading is closed
                    // only after that flow ends: as success if it passes, with the login UI shown
                    // again if it does not.
                    if (account?.needRealPerson == true) {
                        RealPersonManager.passportRealPeron({
                            closeLoading(true)
                        }, {
                            LoginManager.getInstance().reShowLoginUI(null)
                            closeLoading(false)
                        })
                    } else {
                        LoginManager.getInstance().loginResult(
                            account?.aid,
                            account?.tokenStr,
                            false
                        )
                        closeLoading(true)
                    }
                }

            })
        }
    }

    private fun startVerify(account: Account, isTemp: Boolean) {
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN)
        // Type 3 goes to guest login and type 4 to TapTap; every other type is checked with its
        // stored uid and token.
        if (account.type == 3) {//游客登录
            guestAccountVerify()
            return
        }

        if (account.type == 4) {
            tapTapAccountVerify(account, isTemp)
            return
        }

        val subscribe = verifyToken(account.uid, account.token)
            .subscribe(StartVerifySubscriber(account, isTemp, this))
        // Adding the subscription to the presenter's composite lets it be released together with
        // the presenter's other requests.
        compositeSubscription.add(subscribe)
    }

    private fun guestAccountVerify() {
        val body: MutableMap<String, Any?> = HashMap()
        body["client"] = SDKInfo.getClientType()
        body["device"] = MDKConfig.getInstance().gameConfig.getDeviceId()
        val params: MutableMap<String, Any?> = HashMap()
        params["g_version"] = SDKInfo.getCallerInfo().gameVersion
        // The body carries client type and device id and the params the game version; completeSign
        // builds the signed request from both.
        val subscription = guestLogin(HttpCompleteUtils.completeSign(body, params))
            .subscribe(object : SimpleSubscriber<GuestLoginEntity>() {
                override fun call(guestLoginEntity: GuestLoginEntity) {
                    val account = guestLoginEntity.obtainGuest()
                    // The guest account is saved first and the saved result becomes current, then
                    // the login result is reported as a guest login.
                    MDKConfig.getInstance().setCurrentAccount(
                        DBManager.getInstance().saveGuestAccount(account)
                    )
                    LoginManager.getInstance().loginResult(
                        account.getUid(),
                        account.token,
                        true
                    )
                    closeLoading(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    MDKAccountManager.setLoginStatus(false)
                    LoginManager.getInstance().reShowLoginUI(null)
                    closeLoading(false)
                }
            })
        compositeSubscription.add(subscription)
    }

    private fun tapTapAccountVerify(account: Account, isTemp: Boolean) {
        val currentTapAccount = TapTapLogin.getCurrentTapAccount()
        val accessToken = currentTapAccount?.accessToken
        // A missing TapTap access token means the saved account cannot be checked, so its database
        // row is removed before the login UI is shown again.
        if (accessToken == null) {
            LogUtils.d("access token is null")
            DBManager.getInstance().deleteById(account.id)
            LoginManager.getInstance().reShowLoginUI(null)
            closeLoading(false)
            return
        }
        // Both the mac key and kid are needed to build the TapTap request; if either is empty the
        // saved account is dropped and the user is asked to log in again.
        if (StringUtils.isEmpty(accessToken.macKey, accessToken.kid)) {
            MDKAccountManager.setLoginStatus(false)
            ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
            DBManager.getInstance().deleteById(account.id)
            LoginManager.getInstance().reShowLoginUI(null)
            closeLoading(false)
            return
        }
        val subscribe = TapTapManager.getInstance().compileTaptapModel(
            accessToken.macKey,
            accessToken.kid,
            false
        ).subscribe(TapTapAccountVerifySubscriber(account, this))

        // A null subscription is handled the same as a missing key: the account is deleted and the
        // login UI shown again.
        if (subscribe == null) {
            MDKAccountManager.setLoginStatus(false)
            ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
            DBManager.getInstance().deleteById(account.id)
            LoginManager.getInstance().reShowLoginUI(null)
            closeLoading(false)
            return
        }
        compositeSubscription.add(subscribe)
    }

    fun goRealNameOrSuccess(entity: PhoneLoginEntity, backAccount: Account) {
        // The returned account is saved and made current before any branch, so real-name and
        // real-person flows already see it.
        MDKConfig.getInstance().setCurrentAccount(
            DBManager.getInstance().saveOrUpdate(backAccount)
        )
        // 绑定实名、修改实名、实人认证这3个流程都要关掉登录页面
        if (entity.needBindRealName()) {
            RealNameManager.getInstance().open(object : RealNameCallback {
                override fun onSuccess() {}

                override fun onFailed() {}
            }, 1)
            closeLoading(false)
        } else if (entity.needModifyRealName()) {
            ModifyRealNameManager.open(entity)
            closeLoading(false)
        } else if (entity.needRealPerson()) {
            RealPersonManager.open(entity)
            closeLoading(false)
        } else {
            LoginManager.getInstance().loginResult(
                backAccount.uid,
                backAccount.token,
                false
            )
            closeLoading(true)
        }
    }

    fun guestLogin(body: RequestBody): Observable<GuestLoginEntity> {
        return AccountService.guestLogin(body)
    }

    private fun verifyToken(uid: String, token: String): Observable<PhoneLoginEntity> {
        val param: MutableMap<String, String> = HashMap()
        param["uid"] = uid
        param["token"] = token
        return AccountService.autoLogin(param)
    }

    private fun startLoading() {
        if (SDKInfo.isCloudGame() && ComboLoginManager.hasRegisterAutoLoginLoadingListener()) {
            ComboLoginManager.onAutoLoginLoadingStart()
        } else {
            ReplaceableUIManager.showUserInterface(currentInterfaceId)
        }
    }

    /**
     * @param loginSuccess 登录是否成功
     */
    internal fun closeLoading(loginSuccess: Boolean) {
        // On cloud game with a registered loading listener, the login component closes its own
        // loading on success, so only a failure must stop it here; everywhere else the loading
        // interface is closed in both cases.
        if (SDKInfo.isCloudGame() && ComboLoginManager.hasRegisterAutoLoginLoadingListener()) {
            // 登录成功组件内部会关闭自动登录loading
            // 登录失败需要手动关闭
            if (!loginSuccess) {
                ComboLoginManager.onAutoLoginLoadingStop()
            }
        } else {
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        }
    }

    override fun needTraceUIStack(): Boolean = false
}
