package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.support.view.ViewUtils

internal class VerifyModeHintViewFactory(
    val context: Activity,
    val layout: SafetyVerifyLayout
) : () -> TextView {

    /**
     * Starts with empty text and takes its size from the layout's getPx, so the hint scales with
     * the layout.
     */
    override fun invoke(): TextView {
        return ViewUtils.createTextViewPX(
            context,
            layout.getPx(Text.SIZE_28),
            UIConfigCenter.Colors.SUBTITLE_TEXT,
            ""
        )
    }
}
