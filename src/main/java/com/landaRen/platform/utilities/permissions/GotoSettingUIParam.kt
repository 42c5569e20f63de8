package com.landaren.platform.utilities.permissions

/**
 * Texts for the dialog sending the user to app settings; each may be null.
 */
class GotoSettingUIParam(
    var titleText: String?,
    var tipsText: String?,
    var cancelButtonText: String?,
    var confirmButtonText: String?
)
