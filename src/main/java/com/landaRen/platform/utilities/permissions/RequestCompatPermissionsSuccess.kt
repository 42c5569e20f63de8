package com.landaren.platform.utilities.permissions

import android.app.Activity

/**
 * Requests the compat permissions described by [param].
 */
private class RequestCompatPermissionsSuccess constructor(
    val activity: Activity,
    val param: RequestPermissionParam
) : (() -> Unit) {
    override fun invoke() {
        // Requests the whole compat list under the single request code taken from param.
        XPermissionUtils.requestSelfPermissions(
            activity,
            param.compatPermission,
            param.requestCode
        )
    }
}
