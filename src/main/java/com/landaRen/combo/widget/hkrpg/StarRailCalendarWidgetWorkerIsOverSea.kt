package com.landaren.combo.widget.hkrpg

import com.landaren.combo.config.ConfigCenter
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * A function object, so it can be passed where a () -> Boolean is expected; each call rereads the
 * current config instead of caching it.
 */
object StarRailCalendarWidgetWorkerIsOverSea : () -> Boolean {
    // Set by the hotfix runtime to redirect calls to patched code
    @JvmField
    var runtimeDirector: RuntimeDirector? = null

    override fun invoke(): Boolean {
        val rd = runtimeDirector
        if (rd != null && rd.isRedirect(0)) {
            return rd.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Boolean
        }
        return ConfigCenter.currentConfig().isOversea
    }
}
