package com.landaRen.sdk.platform.module.login

import android.view.View
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity

/**
 * MDK 账号登录时绑定安全手机的回调
 */
class MdkAccountListLoginSubscriptionCallback(
    private val presenter: SelectUiPresenter,
    private val entity: PhoneLoginEntity,
    private val backAccount: Account
) : BindSafePhoneCallback {

    override fun onSuccess() {
        presenter.goRealNameOrSuccess(
            entity,
            backAccount
        )
        // After binding succeeds, the whole window's decor view is made visible again, not just
        // the list layout.
        presenter.selectUiActivity.sdkActivity.window.decorView.visibility = View.VISIBLE
    }

    override fun onBack() {
        presenter.selectUiActivity.sdkActivity.window.decorView.visibility = View.VISIBLE
    }

    /**
     * Closing the binding closes the account list screen without logging in.
     */
    override fun onClose() {
        presenter.selectUiActivity.sdkActivity.finish()
    }
}
