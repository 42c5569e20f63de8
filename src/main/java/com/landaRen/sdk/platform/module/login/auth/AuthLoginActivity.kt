package com.landaRen.sdk.platform.module.login.auth

import android.content.Intent
import android.os.Bundle
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaren.combo.account.ComboLoginManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 米游账号 Activity
 */
class AuthLoginActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseInterfaceActivity("Login.MiYouSheLogin", sdkActivity, intent) {
    lateinit var presenter: AuthLoginPresenter
    @JvmField
    var mLayout: AuthLoginLayout? = null
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
    init {
        val event = ReplaceableUIManager.getInterfaceEvent("Login.MiYouSheLogin")
        // The cast fails with ClassCastException if the registered presenter is not an
        // AuthLoginPresenter.
        presenter = event.getLifecyclePresenter() as AuthLoginPresenter

        mLayout = AuthLoginLayout(sdkActivity)
        // The layout must be set before callbacks are registered, since they all act on mLayout.
        sdkActivity.setContentView(mLayout)

        presenter.registerAuthLoginLoadingCallback(object : IAuthLoginLoadingCallback {

            override fun onStart() {
                mLayout?.let {
                    it.showLoading(MDKTools.getString("login_request"))
                }
                // Clicks stay disabled until onCompleted; onError stops the loading view with a
                // message but does not re-enable clicks.
                mLayout?.disableAllClicks()
            }

            override fun onCompleted() {
                mLayout?.stopLoading()
                mLayout?.enableAllClicks()
            }

            override fun onError() {
                mLayout?.stopLoading(MDKTools.getString("login_mys_auth"))
            }
        })

        event.registerUpdateListener(::onUpdateUIEvent)
    }

    private fun onUpdateUIEvent(elements: List<ComboElement>) {
        // Updates can arrive before the layout exists or with no elements; only the first element
        // is read, and only the agreement checkbox id changes the layout.
        if(mLayout == null || elements.isEmpty()) {
            return
        }

        elements[0]?.apply {
            if(id == "Login.MiYouSheLogin.UserAgreementCheckBox") {
                mLayout?.setAgreementCheck(isChecked)
            }
        }
    }

    override fun onCreate() {

        val director = m__m
        // When the director redirects slot 1, the dispatched call replaces this whole method, so
        // super.onCreate and the cloud-game hook are skipped.
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }

        super.onCreate()
        if (SDKInfo.isCloudGame()) {
            ComboLoginManager.onShowLoginView()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {

        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, savedInstanceState)
            return
        }

        super.onRestoreInstanceState(savedInstanceState)
        // After a restore the stack may lack this screen; pushing only when absent keeps a single
        // entry for "Login.MiYouSheLogin".
        if(!UIStack.contains("Login.MiYouSheLogin")){
            val event = ReplaceableUIManager.getInterfaceEvent("Login.MiYouSheLogin")
            UIStack.push(event)
        }
    }
}
