/*
 * Adapts the permission result interface to one no-argument function, run on both success and
 * failure so the caller continues either way.
 */
package com.landaren.combo.account

import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback

class OsNotificationPermissionCallback(private val callback: () -> Unit) :
    IRequestPermissionResultCallback {
    override fun onSuccess() {
        callback()
    }

    override fun onFailure() {
        callback()
    }
}
