package com.landaRen.sdk.platform.module.login.localphone

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Opens the local phone login screen inside SdkActivity and hands back the presenter that drives
 * its lifecycle.
 */
class LocalPhoneLoginEvent constructor(
    viewId: String,
    private val localPhoneLoginPresenter: LocolPhoneLoginPresenter
) : BaseActivityComboUIEvent<LocolPhoneLoginPresenter>(viewId) {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Slot 0 redirect may return a different presenter; otherwise the one given to the
     * constructor.
     */
    override fun getLifecyclePresenter(): LocolPhoneLoginPresenter {
        m__m?.apply {
            if (isRedirect(0)) {
                return invocationDispatch(
                    0,
                    this@LocalPhoneLoginEvent,
                    *ArrayHelper.EMPTY
                ) as LocolPhoneLoginPresenter
            }
        }
        return localPhoneLoginPresenter
    }

    override fun show() {
        m__m?.apply {
            if (isRedirect(1)) {
                invocationDispatch(
                    1,
                    this@LocalPhoneLoginEvent,
                    *ArrayHelper.EMPTY
                )
                return
            }
        }
        // Built from the current activity in MDKConfig; if that activity is null the cast or the
        // start call fails.
        with(
            Intent(
                MDKConfig.getInstance().getActivity() as Context,
                SdkActivity::class.java
            )
        ) {
            // SdkActivity reads the "model" extra to pick which screen class to host, so this name
            // must match that class.
            putExtra(
                "model",
                "com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginActivity"
            )
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            setFlags(335544320)
            MDKConfig.getInstance().getActivity().startActivity(this)
        }
    }

    override fun closeActivity(activity: Activity) {
        m__m?.apply {
            if (isRedirect(2)) {
                invocationDispatch(
                    2,
                    this@LocalPhoneLoginEvent,
                    activity
                )
                return
            }
        }
        // Finishing the hosting activity ends the screen; slot 2 redirect replaces this.
        activity.finish()
    }
}
