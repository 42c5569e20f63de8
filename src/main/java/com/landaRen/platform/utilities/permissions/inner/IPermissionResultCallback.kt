package com.landaren.platform.utilities.permissions.inner

/**
 * Outcome of one permission request; each result path calls exactly one of these.
 */
interface IPermissionResultCallback {
    fun onPermissionGranted()
    fun onPermissionDenied()
    fun onPermissionRejectRequest()
}
