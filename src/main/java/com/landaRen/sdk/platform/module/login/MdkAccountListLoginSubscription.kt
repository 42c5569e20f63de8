package com.landaRen.sdk.platform.module.login

import android.view.View

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.http.APIException
import com.landaren.combo.support.ToastUtils

/**
 * MDK account-list login subscription.
 */
class MdkAccountListLoginSubscription(
    private val account: Account,
    /** 选择器的 presenter，用于拿 Activity、返回登录列表等. */
    private val presenter: SelectUiPresenter,
    activity: SdkActivity
) : PhoneLoginEntityProgressSubscriber(activity) {
    /**
     * API exceptions show the same token-invalid text that the device-grant branch toasts.
     */
    override fun getAPIExceptionShow(): String = MDKTools.getString("token_invalid")

    override fun onLoggedIn(entity: PhoneLoginEntity) {
        MDKInternalTracker.traceAccountListLogin(
            MDKInternalTracker.ACCOUNT_LIST_LOGIN_SUCCESS,
            account.uid
        )
        // 进入风控反制流程
        if (entity.isReactiveRequired) {
            // 将当前使用的 account 记录到 MDKConfig 中以便反制使用
            MDKConfig.getInstance().loggingAccount = account
            // The account must be stored in MDKConfig before navigating, because the reactivation
            // flow reads it from there; nothing below runs on this path.
            ReactivateManager.navigate("com.landaRen.sdk.platform.module.login.SelectUiActivity")
            return
        }
        // 设备不符合，这里需要执行的就是删除 Token，返回登录页面
        if (entity.isDeviceGrantRequired) {
            ToastUtils.show(MDKTools.getString("token_invalid"))
            MDKAccountManager.setLoginStatus(false)
            // The stored account is deleted so the list stops offering this token. Login status is
            // cleared first, then the list returns to the login view and the SDK activity closes.
            DBManager.getInstance().deleteById(account.id)
            // 返回登录页面
            presenter.backLoginView()
            presenter.selectUiActivity.sdkActivity.finish()
            return
        }
        val retAccount = entity.account.toAccount()
        // 需要将账号类型，注册的邮箱，昵称等信息同步
        retAccount.type = account.type
        retAccount.loginAccount = account.loginAccount
        retAccount.nickName = account.nickName
        // 执行绑定安全手机号码流程
        if (entity.isSafeMobileRequired) {
            presenter.selectUiActivity.sdkActivity.window.decorView.visibility =
                View.GONE
            // The window is hidden, not finished, while the safe-phone bind runs. The callback
            // gets retAccount, so the copied fields carry on from there.
            BindManager.getInstance().bindSafePhone(
                MdkAccountListLoginSubscriptionCallback(presenter, entity, retAccount),
                retAccount.uid,
                retAccount.token,
                retAccount.email
            )
            return
        }
        presenter.goRealNameOrSuccess(entity, retAccount)
    }

    override fun onError(e: Throwable) {
        // The base subscriber handles the error first; tracking and cleanup follow.
        super.onError(e)
        MDKInternalTracker.traceAccountListLogin(
            MDKInternalTracker.ACCOUNT_LIST_LOGIN_FAILED,
            account.uid
        )
        val err = e
        // 判断这个账号已经过期了
        if (err is APIException && err.isTokenInvalid) {
            // Only an invalid-token APIException removes the stored account and logs out. Other
            // errors leave the list unchanged.
            DBManager.getInstance().deleteById(account.id)
            // 改变登录状态为 False
            MDKAccountManager.setLoginStatus(false)
            presenter.selectUiActivity.sdkActivity.finish()
            // 返回登录页面
            presenter.backLoginView()
        }
    }
}
