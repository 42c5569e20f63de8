package com.landaren.platform.utilities.permissions.inner

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.landaren.platform.utilities.permissions.XPermissionUtils

/**
 * Tracks one pending request; a new call replaces the stored permissions, callback and code.
 */
class PermissionManager(private val activity: FragmentActivity) {
    private var permissions = arrayOf<String>()
    private var permissionCallback: IPermissionResultCallback? = null
    private var requestCode: Int? = null

    fun requestPermissions(
        permissions: Array<String>,
        callback: IPermissionResultCallback,
        requestCode: Int
    ) {
        permissionCallback = callback
        this.permissions = permissions
        this.requestCode = requestCode
        activity.requestPermissions(permissions, requestCode)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?,
    ) {
        val savedRequestCode = this@PermissionManager.requestCode
        // A result with no pending request, or with another code, closes the activity without
        // calling any callback.
        if (savedRequestCode == null || requestCode != savedRequestCode) {
            activity.finish()
            return
        }
        // The first denied result decides the outcome; without results the first permission is
        // checked. The caller ensures the list is non-empty.
        val permission = this@PermissionManager.permissions[0]
        // Empty arrays come back when the request was interrupted; then the current grant state is
        // read instead.
        if (permissions != null && permissions.isNotEmpty() && grantResults != null && grantResults.isNotEmpty()) {
            val denied = grantResults.indexOfFirst { it != PackageManager.PERMISSION_GRANTED }
            if (denied == -1) {
                permissionCallback?.onPermissionGranted()
            } else {
                // After a denial, no rationale means the user chose "don't ask again" and the
                // request is rejected. A rationale means a plain denial. When isRuntimePermission
                // is false, every denial counts as a plain denial.
                if (XPermissionUtils.isRuntimePermission(activity)) {
                    if (XPermissionUtils.shouldShowRequestPermissionRationale(
                            activity,
                            permissions[denied]
                        )
                    ) {
                        permissionCallback?.onPermissionDenied()
                    } else {
                        permissionCallback?.onPermissionRejectRequest()
                    }
                } else {
                    permissionCallback?.onPermissionDenied()
                }
            }
        } else {
            if (XPermissionUtils.checkSelfPermission(
                    activity,
                    permission
                )
            ) {
                permissionCallback?.onPermissionGranted()
            } else {
                if (XPermissionUtils.isRuntimePermission(activity)) {
                    if (XPermissionUtils.shouldShowRequestPermissionRationale(
                            activity,
                            permission
                        )
                    ) {
                        permissionCallback?.onPermissionDenied()
                    } else {
                        permissionCallback?.onPermissionRejectRequest()
                    }
                } else {
                    permissionCallback?.onPermissionDenied()
                }
            }
        }
    }
}
