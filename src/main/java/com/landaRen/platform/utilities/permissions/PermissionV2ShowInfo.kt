package com.landaren.platform.utilities.permissions

import android.app.Activity
import android.view.ViewGroup

/**
 * Texts for the request description and the rejection popup; permissionTipsView optionally builds
 * a custom tips view for the activity and request.
 */
data class PermissionV2ShowInfo(
    var slice: Boolean,
    var requestDescription: String,
    var rejectPopTitle: String,
    var rejectPopDescription: String,
    var rejectPopRejectButtonText: String,
    var rejectPopConfirmButtonText: String,
    var permissionTipsView: ((Activity, PermissionV2Request) -> ViewGroup?)?
)
