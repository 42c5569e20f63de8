package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import com.landaRen.sdk.platform.common.view.MainStyleButton

/**
 * Creates a new button on each call, so every caller gets its own view.
 */
internal class EnterGameButtonFactory(val context: Activity) : () -> MainStyleButton {
    override fun invoke(): MainStyleButton {
        return MainStyleButton(context)
    }
}
