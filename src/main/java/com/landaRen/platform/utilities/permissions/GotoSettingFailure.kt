package com.landaren.platform.utilities.permissions

/**
 * Reports a failed request for the given request code.
 */
private class GotoSettingFailure constructor(
    val requestCode: Int
) : (() -> Unit) {
    override fun invoke() {
        // The request code identifies which pending request the failure is reported for.
        XPermissionUtils.onFailure(requestCode)
    }
}
