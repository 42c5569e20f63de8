package com.landaren.platform.utilities.permissions

import com.landaren.platform.utilities.permissions.inner.IPermissionResultCallback

interface IRequestPermissionV2ResultCallback : IPermissionResultCallback {
    fun onFailure()
}
