package com.landaren.combo.account.subchannel

import com.landaren.combo.framework.ComboInternal

/**
 * 刷新抖音归因参数
 */
object RefreshAttributionAction : () -> Unit {
    /**
     * Does nothing when attributionInternal() returns null.
     */
    override fun invoke() {
        ComboInternal.attributionInternal()?.setDouyinAttributionParams()
    }
}
