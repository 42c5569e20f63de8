package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.plugin.ui.DefaultActivityLikeListener
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Closes the screen with the given viewId when the user presses the system back key.
 */
class BackPressListener(
    private val viewId: String
) : DefaultActivityLikeListener() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onBackPressed() {
        // When a RuntimeDirector is set and redirects slot 0, the dispatched call replaces the
        // close below.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@BackPressListener,
                    *ArrayHelper.EMPTY
                )
                return
            }
        }
        ReplaceableUIManager.closeUserInterface(viewId)
    }
}
