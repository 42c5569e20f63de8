package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.module.bind.view.BindEmailLayout
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Screen for the double-password email binding step; its layout is built and shown as soon as the
 * object is constructed.
 */
class BindEmailDoublePwdActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseMvpActivity<BindEmailDoublePwdPresenter>(sdkActivity) {
    @JvmField
    val mLayout = BindEmailLayout(sdkActivity, 3, true, false)

    /**
     * The content view is set before the notice text so the text goes onto the layout that is
     * actually on screen.
     */
    init {
        sdkActivity.setContentView(mLayout)

        mLayout.setNoticeText("您正在绑定的邮箱账号：" + (intent.getStringExtra("username") ?: ""))
    }

    override fun getPresenter(): BindEmailDoublePwdPresenter {
        // When m__m is set and reports index 0 as redirected, the call goes to invocationDispatch
        // and the default presenter is never built.
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as BindEmailDoublePwdPresenter
        }
        return BindEmailDoublePwdPresenter(this)
    }

    /**
     * Back navigation returns to the single-email binding screen, named by its fully qualified
     * class name.
     */
    public override fun getBackModel(): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
        }
        return "com.landaRen.sdk.platform.module.bind.BindEmailActivity"
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
