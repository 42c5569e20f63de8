package com.landaRen.sdk.platform.module.shiren.modify

import android.app.Activity
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.support.view.ViewUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class VerifyModeHintViewFactory(private val context: Activity, private val layout: ModifyVerifyLayout): Function0<TextView> {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(): TextView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            // A redirected body must return a TextView, or this cast throws.
            return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as TextView
        } else {
            // Starts with empty text; the size is converted from SIZE_28 to pixels through the
            // layout, so it follows the layout's scaling.
            return ViewUtils.createTextViewPX(context, layout.getPx(Text.SIZE_28), UIConfigCenter.Colors.SUBTITLE_TEXT, "")
        }
    }
}
