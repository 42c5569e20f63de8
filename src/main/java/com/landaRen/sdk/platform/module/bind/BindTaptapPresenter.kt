package com.landaRen.sdk.platform.module.bind

import android.view.View
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.login.third.TapTapManager
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaren.combo.support.ToastUtils

@Deprecated(message = "用不到了")
class BindTaptapPresenter constructor(activity: BindTaptapActivity) :
    BaseMvpPresenter<BindTaptapActivity, BindTaptapModel>(activity, BindTaptapModel()) {

    fun taptapVerify(macKey: String, kid: String) {
        val subscription = TapTapManager.instance.compilePresenterVerify(
            mActivity.sdkActivity,
            mModel as ApiContract.TapTapVerify,
            macKey,
            kid,
            { accountItem: PhoneLoginEntity ->
                val currentAccount = accountItem.account.toTapTapAccount()
                // The nickname is used as the shown login name, and type 4 marks the account as a
                // TapTap one.
                currentAccount.loginAccount = currentAccount.nickName
                currentAccount.type = 4

                if (accountItem.isReactiveRequired) {
                    MDKConfig.getInstance().loggingAccount = currentAccount
                    // A re-activation is required, so the account is only parked as the logging
                    // account and handed to the reactivation flow; nothing is saved or reported
                    // here.
                    ReactivateManager.navigate()
                    return@compilePresenterVerify
                }

                //安全手机检测
                if (accountItem.isSafeMobileRequired) {
                    // The SDK window is hidden while the safe-phone binding runs and is shown
                    // again on success or back; on close the activity is finished instead.
                    mActivity.sdkActivity.window.decorView.visibility = View.GONE
                    val callback = object : BindSafePhoneCallback {
                        override fun onSuccess() {
                            goRealNameOrBack(accountItem, currentAccount)
                            mActivity.sdkActivity.window.decorView.visibility = View.VISIBLE
                        }

                        override fun onBack() {
                            //安全手机绑定返回时需要修改当前账号
                            MDKConfig.getInstance().clearCurrentAccount()
                            mActivity.sdkActivity.window.decorView.visibility = View.VISIBLE
                        }

                        override fun onClose() {
                            mActivity.sdkActivity.finish()
                        }

                    }
                    BindManager.instance.bindSafePhone(
                        callback,
                        currentAccount.uid,
                        currentAccount.token,
                        currentAccount.email
                    )

                    // Saving the account and the real-name check wait for the binding callback, so
                    // this path must not fall through.
                    return@compilePresenterVerify
                }

                goRealNameOrBack(accountItem, currentAccount)
            },
            {
            }
        )

        // A null subscription means the request never started, so only a failure toast is shown;
        // otherwise it is tracked for disposal with the presenter.
        if (subscription == null) {
            ToastUtils.show(MDKTools.getString("login_failed"))
        } else {compositeSubscription.add(subscription)}
    }

    fun goRealNameOrBack(accountItem: PhoneLoginEntity, currentAccount: Account) {
        // The account is saved and set current before finishing, so every real-name, real-person
        // or plain login path below sees it.
        MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveTapTapAccount(currentAccount)
        mActivity.sdkActivity.finish()
        // At most one follow-up runs: real-name binding, then real-name change, then real-person
        // check; only with none of them is the login result sent right away.
        if (accountItem.needBindRealName()) {
            RealNameManager.getInstance().open(object : RealNameCallback {
                override fun onSuccess() {
                    reportLoginSuccess()
                }

                override fun onFailed() {
                }
            }, 5)

        } else if (accountItem.needModifyRealName()) {
            ModifyRealNameManager.open(accountItem)
        } else if (accountItem.needRealPerson()) {
            RealPersonManager.open(accountItem)
        } else {
            LoginManager.getInstance().loginResult(currentAccount.uid, currentAccount.token, false)
            LoginSuccessTipsManager.getInstance().showOld()
            reportLoginSuccess()
        }
    }

    private fun reportLoginSuccess() {
        // The branch body is empty, so nothing is reported whatever the config says.
        if (!MDKConfig.getInstance().initConfig.isTemple && MDKConfig.getInstance().initConfig.isUser) {
        }
    }
}
