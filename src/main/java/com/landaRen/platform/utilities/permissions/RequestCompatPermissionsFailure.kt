package com.landaren.platform.utilities.permissions

/**
 * Reports a failed request for the request code of [param].
 */
private class RequestCompatPermissionsFailure constructor(
    val param: RequestPermissionParam
) : (() -> Unit) {
    override fun invoke() {
        // Uses the same request code as the matching success path, so both outcomes report under
        // one code.
        XPermissionUtils.onFailure(param.requestCode)
    }
}
