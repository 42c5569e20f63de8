package com.landaren.platform.account.sdk.ui

/**
 * Which confirm dialog the SDK asks the host to show.
 */
enum class PorteCustomDialogType {
    RISK_DIALOG,
    PROTECT_BAN_DIALOG,
    CAMERA_PERMISSION_DIALOG,
    CAMERA_GO_SETTING_DIALOG,
}
