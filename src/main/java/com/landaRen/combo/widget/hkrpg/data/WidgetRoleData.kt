package com.landaren.combo.widget.hkrpg.data

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Each field defaults to an empty string, yet explicit null is still accepted.
 */
data class WidgetRoleData(val roleId: String? = "", val serverId:String? = "",val serverName:String? = "") {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
