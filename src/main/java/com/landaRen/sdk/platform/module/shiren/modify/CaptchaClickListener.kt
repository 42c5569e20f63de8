package com.landaRen.sdk.platform.module.shiren.modify

import android.view.View
import com.landaRen.support.view.TimeClickListener
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class CaptchaClickListener(private val props: ModifyVerifyLayout.Props, private val layout: ModifyVerifyLayout): TimeClickListener() {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * TimeClickListener routes clicks here.
     */
    override fun onSingleClick(v: View) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, v)
        } else {
            // Hands a new success callback to the supplied listener; the layout only starts its
            // timer once that callback reports success.
            this.props.captchaClickListener.invoke(CaptchaSuccessCallback(layout, props))
        }
    }
}
