package com.landaren.combo.widget.hkrpg.data

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Both flags default to false, so a default instance disables nothing.
 */
data class WidgetBoxData(val bgSettingDisable: Boolean = false, val dataDisable: Boolean = false) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
