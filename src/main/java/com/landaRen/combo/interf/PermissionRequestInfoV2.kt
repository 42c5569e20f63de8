package com.landaren.combo.interf

/**
 * Fields are nullable despite defaults, so callers must handle null explicitly.
 */
data class PermissionRequestInfoV2(
    // 是否静默申请权限
    var silenceRequest: Boolean? = false,
    // 权限申请时，需要弹出的询问框里的描述文案
    var requestDescription: String? = "",
    // 权限申请被拒绝时，需要弹出的询问框里的描述文案
    var rejectDescription: String? = ""
)
