/*
 * Adapts the permission request result interface to one no-argument function: failure, denial,
 * grant and reject-request outcomes all run the same callback, so the caller continues whatever
 * the outcome.
 */
package com.landaren.combo.account

import com.landaren.platform.utilities.permissions.IRequestPermissionV2ResultCallback

class CnNotificationPermissionCallback(private val callback: () -> Unit) :
    IRequestPermissionV2ResultCallback {
    override fun onFailure() {
        callback()
    }

    override fun onPermissionDenied() {
        callback()
    }

    override fun onPermissionGranted() {
        callback()
    }

    override fun onPermissionRejectRequest() {
        callback()
    }

}
