package com.torvinor.module.ua.view

import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class OverseaKoreanProtocolLayoutListener(
    private val parent: ViewGroup,
    private val layout: OverseaKoreanProtocolLayout
) : ViewTreeObserver.OnGlobalLayoutListener{

    override fun onGlobalLayout() {
        // When a RuntimeDirector redirects slot 0, it handles the callback instead and the
        // listener stays registered.
        if (m__m != null && m__m!!.isRedirect(0)) {
            m__m!!.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // Removed before adjusting, so the adjustment runs on the first global layout pass only
        // and not on every later pass.
        parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
        layout.adjustLayout()
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
