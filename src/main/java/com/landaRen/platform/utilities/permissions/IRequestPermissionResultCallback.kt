package com.landaren.platform.utilities.permissions

/**
 * Result of a permission request: exactly one of onSuccess or onFailure is expected per request.
 */
interface IRequestPermissionResultCallback {
    fun onSuccess()
    fun onFailure()
}
