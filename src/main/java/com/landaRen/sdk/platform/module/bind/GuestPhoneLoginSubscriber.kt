package com.landaRen.sdk.platform.module.bind

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class GuestPhoneLoginSubscriber(
    private val mobile: String,
    val presenter: NewGuestBindPhonePresenter,
    val captcha: String,
    activity: Activity
) : PhoneLoginEntityProgressSubscriber(activity) {
    override fun onLoggedIn(loginEntity: PhoneLoginEntity) {
        // The account's login name is overwritten with the entered mobile. loginTime carries over
        // from the current account, or 0 when none is logged in.
        val account = loginEntity.account.toAccount()
        account.loginAccount = mobile
        account.type = 1
        account.loginTime = MDKAccountManager.getCurrentAccount()?.loginTime ?: 0

        // Set before branching, because both the reactivation and the real-name flows read
        // tempAccount later. onError clears it again.
        MDKConfig.getInstance().tempAccount = account

        // Reactivation takes precedence over real-name binding. Each of these branches replaces
        // the current interface instead of binding.
        if (loginEntity.isReactiveRequired) {
            MDKConfig.getInstance().loggingAccount = account
            ReactivateManager.navigate(presenter.currentInterfaceId)
            ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
        } else if (loginEntity.needBindRealName()) {
            // The captcha travels with uid and token, so the bind screen can refill it after
            // real-name verification ("real_name" path).
            val bundle = Intent()
            bundle.putExtra("code", captcha)
            bundle.putExtra("uid", account.uid)
            bundle.putExtra("token", account.token)

            RealNameManager.getInstance()
                .open(
                    presenter.currentInterfaceId,
                    bundle,
                    3
                )
            ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
        } else {
            presenter.startBinding()
        }
    }

    override fun getNoticeText(): String {
        return MDKTools.getString("phone_message_request")
    }

    /**
     * A failed phone login must not leave a half-built tempAccount for later screens.
     */
    override fun onError(e: Throwable?) {
        super.onError(e)
        MDKConfig.getInstance().tempAccount = null
    }
}
