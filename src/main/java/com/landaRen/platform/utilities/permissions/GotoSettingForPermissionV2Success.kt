package com.landaren.platform.utilities.permissions

/**
 * Forwards to the success callback.
 */
private class GotoSettingForPermissionV2Success constructor(
    val success: () -> Unit
) : (() -> Unit) {
    override fun invoke() {
        // Adapts a plain callback to the function type the caller expects, adding no behaviour.
        success.invoke()
    }
}
