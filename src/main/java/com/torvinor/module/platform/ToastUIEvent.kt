package com.torvinor.module.platform

import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.DefaultElementsManager
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Shows the "Common.Toast.Notice" element text as a system toast; needs no presenter.
 */
internal class ToastUIEvent(elementsManager: DefaultElementsManager) :
	AbstractComboUIEvent<IUILifecycle>(interfaceId = "Common.Toast", elementsManager) {

    override fun getLifecyclePresenter(): IUILifecycle {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as IUILifecycle
        } else {
            IUILifecycle.NONE
        }
    }

    override fun show() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        // The text is read at show time, so the element must be filled before show is called.
        ToastUtils.show(
            findElementById("Common.Toast.Notice")?.text
        )
    }

    /**
     * A toast disappears by itself, so close only offers the redirect hook and otherwise does
     * nothing.
     */
    override fun close() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
        }
    }

    companion object {

        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
