package com.landaRen.sdk.platform.module.bind

import android.app.Activity
import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.SdkActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/*
    事件：绑定手机页面
*/

class BindMobileUiEvent( private val presenter: NewBindSafePhonePresenter, private val uid:String, private val token:String) : BaseActivityComboUIEvent<NewBindSafePhonePresenter>("Login.SafePhone") {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Each redirect slot number is distinct per method, 0 here, 1 for show and 2 for close; a
     * patch uses them to pick the method.
     */
    override fun getLifecyclePresenter(): NewBindSafePhonePresenter {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as NewBindSafePhonePresenter
        }
        return presenter
    }


    /**
     * Opens the safe-phone page by launching SdkActivity, which is given the page class name under
     * "model" plus the uid and token.
     */
    override fun show() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
        }else{
            // The current activity is used both as the Intent context and to start it.
            val intent = Intent(ComboApplication.getCurrentActivity(), SdkActivity::class.java)
            intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.NewBindSafePhoneActivity")
            intent.putExtra("uid" , uid)
            intent.putExtra("token" , token)

            // FLAG_ACTIVITY_NEW_TASK is set, so the launch does not rely on the starting context
            // being an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ComboApplication.getCurrentActivity().startActivity(intent)
        }

    }

    /**
     * Closing just finishes the given activity unless slot 2 is redirected.
     */
    override fun closeActivity(activity: Activity) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, activity)
            return
        }
        activity.finish()
    }


}
