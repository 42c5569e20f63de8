package com.landaRen.sdk.platform.module.login

import android.view.View
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.GuestLoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.login.third.TapTapManager
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.support.ToastUtils
import com.taptap.sdk.login.TapTapLogin

/**
 * 主要功能：登录账号校验界面的Presenter
 */
@Deprecated(message = "使用plugin ui重构")
class SelectUiPresenter(activity: SelectUiActivity) :
    BaseMvpPresenter<SelectUiActivity, SelectUiModel>(activity, SelectUiModel()) {

    /**
     * 当前界面，供同包回调使用
     */
    internal val selectUiActivity: SelectUiActivity
        get() = mActivity

    /**
     * Starts login for an account picked from the saved list: guest accounts, TapTap accounts, and
     * token accounts through passport or MDK.
     */
    fun startVerify(account: Account?) {

        // A null account does nothing.
        if (account == null) return

        // Type 3 is checked before the passport switch, so guest accounts always use the guest
        // request whether or not passport is on.
        if (account.type == 3) {
            // 游客账号登录方式
            val map = hashMapOf<String, Any>(
                "client" to SDKInfo.getClientType(),
                "device" to MDKConfig.getInstance().gameConfig.deviceId
            )
            val ext = mutableMapOf<String, Any>(
                "g_version" to SDKInfo.getCallerInfo().gameVersion
            )
            val body = HttpCompleteUtils.completeSign(map, ext)

            MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_REQUEST, account.uid)
            val subscription = mModel.guestLogin(body).subscribe(
                object : ProgressSubscriber<GuestLoginEntity>() {
                    override fun call(guestLoginEntity: GuestLoginEntity) {
                        // The screen closes before the guest account is saved and the result is
                        // reported.
                        mActivity.sdkActivity.finish()
                        val guest = guestLoginEntity.obtainGuest()
                        // The saved guest becomes the current account. loginResult gets true here,
                        // while the TapTap and real-name path passes false.
                        MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveGuestAccount(guest)
                        LoginManager.getInstance().loginResult(guest.uid, guest.token, true)
                        LoginSuccessTipsManager.getInstance().showOld()

                        MDKInternalTracker.traceAccountListLogin(
                            MDKInternalTracker.ACCOUNT_LIST_LOGIN_SUCCESS,
                            account.uid
                        )
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        MDKAccountManager.setLoginStatus(false) // 账号登录失败
                        MDKInternalTracker.traceAccountListLogin(
                            MDKInternalTracker.ACCOUNT_LIST_LOGIN_FAILED,
                            account.uid
                        )
                    }
                }
            )
            compositeSubscription.add(subscription)
            return
        }

        // 判断是否开启 passport ,如果是，使用 passport 的账号登录操作；否则使用 mdk 原本的
        if (MDKInternal.isOpenPassport()) {
            passportAccountListLogin(account)
        } else {
            mdkAccountListLogin(account)
        }
    }

    private fun mdkAccountListLogin(account: Account) {
        // Type 4 accounts verify through TapTap. Every other non-guest type verifies its uid and
        // token.
        if (account.type == 4) {
            val accessToken = TapTapLogin.getCurrentTapAccount()?.accessToken
            val macKey = accessToken?.macKey
            val kid = accessToken?.kid

            // Verifying a TapTap account needs both the mac key and the kid. If either is missing,
            // the stored entry cannot be used and is removed.
            if (StringUtils.isEmpty(macKey, kid)) {
                MDKAccountManager.setLoginStatus(false)
                ToastUtils.show(MDKTools.getString("re_login"))
                DBManager.getInstance().deleteById(account.id)
                // If another non-TapTap account is still stored, the list stays open so the user
                // can pick it. Otherwise the login view is opened and this screen is closed.
                if (DBManager.getInstance().getFirstNotTapTap() == null) {
                    backLoginView()
                    mActivity.sdkActivity.finish()
                }
                return
            }

            val subscription = TapTapManager.getInstance()
                .compilePresenterVerify(mActivity.sdkActivity, mModel, macKey, kid, { entity ->
                    val tapTapAccount = entity.getAccount().toTapTapAccount()
                    tapTapAccount.setType(account.type)
                    tapTapAccount.loginAccount = account.loginAccount

                    if (entity.isReactiveRequired()) { //需要重新激活
                        // The account is kept as the logging account so the reactivation screen
                        // can continue with it.
                        MDKConfig.getInstance().loggingAccount = tapTapAccount
                        ReactivateManager.navigate(SelectUiActivity::class.java.name)
                    } else if (entity.isSafeMobileRequired()) { //需要绑定安全手机
                        // The list is hidden while safe-phone binding is shown. It is shown again
                        // on success or back, and the screen closes on close.
                        mActivity.mLayout?.visibility = View.GONE
                        BindManager.getInstance().bindSafePhone(
                            object : BindSafePhoneCallback {
                                override fun onSuccess() {
                                    goRealNameOrSuccess(
                                        entity,
                                        tapTapAccount
                                    )
                                    mActivity.mLayout?.visibility = View.VISIBLE
                                }

                                override fun onBack() {
                                    mActivity.mLayout?.visibility = View.VISIBLE
                                }

                                override fun onClose() {
                                    mActivity.sdkActivity.finish()
                                }
                            }, tapTapAccount.uid, tapTapAccount.token, tapTapAccount.email
                        )
                    } else {
                        goRealNameOrSuccess(entity, tapTapAccount)
                    }
                }, {
                    if (it is APIException) {
                        ToastUtils.show(it.describe)
                        // Only an invalid token or code -288 deletes the saved account and returns
                        // to the login view. Other API errors just show their message and keep the
                        // account stored.
                        if (it.isTokenInvalid() || it.code == -288) {
                            DBManager.getInstance().deleteById(account.id)
                            MDKAccountManager.setLoginStatus(false) // 账号登录失败
                            backLoginView()
                        }
                    }
                })

            // A null subscription is handled the same way as missing TapTap credentials. The
            // stored entry is deleted, and the screen closes only when no non-TapTap account is
            // left to pick.
            if (subscription == null) {
                MDKAccountManager.setLoginStatus(false)
                ToastUtils.show(MDKTools.getString("re_login"))
                DBManager.getInstance().deleteById(account.id)
                if (DBManager.getInstance().getFirstNotTapTap() == null) {
                    backLoginView()
                    mActivity.sdkActivity.finish()
                }
                return
            }
            compositeSubscription.add(subscription)
            return
        }

        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_REQUEST, account.uid)
        val subscription =
            mModel.verifyToken(account.uid, account.token)
                .subscribe(
                    MdkAccountListLoginSubscription(
                        account, this,
                        mActivity.sdkActivity
                    )
                )
        compositeSubscription.add(subscription)
    }

    /**
     * passport 进行账号登录操作
     */
    private fun passportAccountListLogin(account: Account) {
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_REQUEST, account.uid)

        val passportPlatformInternal = MDKInternal.passportPlatform()
        // If no passport platform is available, only the request trace is recorded and no login
        // starts.
        passportPlatformInternal?.login(
            ComboApplication.getCurrentActivity(),
            account.uid,
            PassportAccountListLoginCallback(account, this)
        )
    }

    fun goRealNameOrSuccess(entity: PhoneLoginEntity, backAccount: Account) {
        // The account is saved and made current before any real-name, modify or real-person step
        // opens. loginResult is reported only when none of those three steps is needed.
        MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveOrUpdate(backAccount)
        // The screen is closed in every branch, before any follow-up step opens.
        mActivity.sdkActivity.finish()
        if (entity.needBindRealName()) {
            RealNameManager.getInstance().open(1)
            return
        } else
            if (entity.needModifyRealName()) {
                ModifyRealNameManager.open(entity)
                return
            } else
                if (entity.needRealPerson()) {
                    RealPersonManager.open(entity)
                    return
                }
        LoginManager.getInstance().loginResult(
            backAccount.uid, backAccount.token,
            false
        )
        LoginSuccessTipsManager.getInstance().showOld()
    }

    /**
     * 跳回登录界面
     */
    internal fun backLoginView() {
        // Opens phone login unless the init config selects account login.
        if (!MDKConfig.getInstance().initConfig.isAccount)
            LoginManager.getInstance().phoneLogin(null)
        else
            LoginManager.getInstance().accountLogin(null)
    }
}
