package com.landaRen.sdk.platform.module.shiren.modify

import android.app.Activity
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Creates a new button on every call; nothing is cached.
 */
class EnterGameButtonFactory(private val context: Activity): Function0<MainStyleButton> {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(): MainStyleButton {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            // A redirected body must return a MainStyleButton, or this cast throws.
            return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as MainStyleButton
        } else {
            return MainStyleButton(context)
        }
    }
}
