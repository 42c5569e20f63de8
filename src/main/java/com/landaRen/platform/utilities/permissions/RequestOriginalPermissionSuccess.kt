package com.landaren.platform.utilities.permissions

import android.app.Activity

/**
 * Requests the single original permission described by [param].
 */
private class RequestOriginalPermissionSuccess constructor(
    val activity: Activity,
    val param: RequestPermissionParam
) : (() -> Unit) {
    override fun invoke() {
        // Wraps the single permission in a one-element list to reuse the list-based request.
        XPermissionUtils.requestSelfPermissions(
            activity,
            arrayListOf(param.permission),
            param.requestCode
        )
    }
}
