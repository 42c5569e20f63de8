package com.landaren.platform.utilities.permissions

/**
 * Forwards to the failure callback.
 */
private class GotoSettingForPermissionV2Failure constructor(
    val failure: () -> Unit
) : (() -> Unit) {
    override fun invoke() {
        // Adapts a plain callback to the function type the caller expects, adding no behaviour.
        failure.invoke()
    }
}
