package com.landaren.combo.widget.hkrpg.data

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Every field defaults to an empty string but stays nullable, so callers must handle both.
 */
data class WidgetAccountData(val aid: String? = "", val mid: String? = "", val cookieToken:String? = "") {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
