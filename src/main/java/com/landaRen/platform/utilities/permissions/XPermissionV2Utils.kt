package com.landaren.platform.utilities.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.landaren.platform.utilities.PreferenceUtils
import com.landaren.platform.utilities.permissions.inner.PermissionActivity
import com.landaren.platform.utilities.permissions.inner.PermissionRequestResult

object XPermissionV2Utils {

    /**
     * A process-wide tip-view factory, used only when a request brings no tips view of its own.
     */
    private var newWithPermissionTip: ((activity: Activity, request: PermissionV2Request) -> ViewGroup?)? = null
    /**
     * Pending requests keyed by request code; an entry stays here until onPermissionCallBack
     * removes it.
     */
    private val requestMap = mutableMapOf<Int, PermissionV2Request>()
    /**
     * Pre-incremented before each use, so the first request code handed out is 10001.
     */
    private var requestCode = 10000
    private var SP_NAME = "SDK_PERMISSION"

    fun registerGlobalNewWithPermissionTip(newWithPermissionTip: (activity: Activity, request: PermissionV2Request) -> ViewGroup?) {
        this.newWithPermissionTip = newWithPermissionTip
    }

    /**
     * Keeps only the text after the last dot, lowercased: "android.permission.CAMERA" gives
     * "permission_camera_request_description".
     */
    fun getPermissionRequestDescriptionKey(permission: String): String {
        val permissionName = permission.substringAfterLast(".").lowercase()
        return "permission_${permissionName}_request_description"
    }

    fun getPermissionRejectDescriptionKey(permission: String): String {
        val permissionName = permission.substringAfterLast(".").lowercase()
        return "permission_${permissionName}_reject_description"
    }

    /**
     * With several permissions, only the three media-read permissions count, always in images,
     * video, audio order whatever the input order, so IMAGES and AUDIO give
     * "permission_images_audio_request_description". An empty string comes back when none of them
     * is present. An empty array is not size 1, so it also gives "".
     */
    fun getMultiPermissionRequestDescriptionKey(permissions: Array<String>): String {
        if (permissions.size == 1) {
            return getPermissionRequestDescriptionKey(permissions[0])
        } else {
            val permissionGroups = mapOf(
                "android.permission.READ_MEDIA_IMAGES" to "images",
                "android.permission.READ_MEDIA_VIDEO" to "video",
                "android.permission.READ_MEDIA_AUDIO" to "audio",
            )
            val keys = listOf("images", "video", "audio")
            val validGroups = mutableListOf<String>()
            for (key in keys) {
                for (permission in permissions) {
                    if (permissionGroups[permission] == key) {
                        validGroups.add(key)
                        break
                    }
                }
            }

            return if (validGroups.isNotEmpty()) {
                "permission_${validGroups.joinToString("_")}_request_description"
            } else {
                ""
            }

        }
    }

    /**
     * Same grouping and ordering as the request key, with a "_reject_description" suffix.
     */
    fun getMultiPermissionRejectDescriptionKey(permissions: Array<String>): String {
        if (permissions.size == 1) {
            return getPermissionRejectDescriptionKey(permissions[0])
        } else {
            val permissionGroups = mapOf(
                "android.permission.READ_MEDIA_IMAGES" to "images",
                "android.permission.READ_MEDIA_VIDEO" to "video",
                "android.permission.READ_MEDIA_AUDIO" to "audio",
            )
            val keys = listOf("images", "video", "audio")
            val validGroups = mutableListOf<String>()
            for (key in keys) {
                for (permission in permissions) {
                    if (permissionGroups[permission] == key) {
                        validGroups.add(key)
                        break
                    }
                }
            }

            return if (validGroups.isNotEmpty()) {
                "permission_${validGroups.joinToString("_"){ it }}_reject_description"
            } else {
                ""
            }

        }
    }

    fun compatForSingleMediaPermissionCN(context: Context, permission: String): String {
        return XPermissionUtils.compatForSingleMediaPermissionCN(context, permission)
    }

    fun compatForMultiMediaPermissionCN(context: Context, permissions: Array<String>?): Array<String>? {
        return XPermissionUtils.compatForMultiMediaPermissionCN(context, permissions)
    }

    fun checkOrRequestPermission(
        activity: Activity,
        permission: String,
        permissionV2ShowInfo: PermissionV2ShowInfo,
        callback: IRequestPermissionV2ResultCallback
    ): Boolean {
        // Without runtime permissions the permission counts as held, and true comes back without
        // any request.
        if (XPermissionUtils.isRuntimePermission(activity)) {
            val hasPermission = ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                requestPermissions(activity, arrayOf(permission), permissionV2ShowInfo, callback)
                return false
            }
        }
        return true
    }

    fun checkOrRequestPermissions(
        activity: Activity,
        permissionV2ShowInfo: PermissionV2ShowInfo,
        permissions: Array<String>,
        callback: IRequestPermissionV2ResultCallback
    ): Boolean {

        if (!XPermissionUtils.isRuntimePermission(activity)) {
            return true
        }

        // Only the permissions not yet granted are requested; if all are granted, true comes back
        // and no callback fires.
        val needRequestPermissions = arrayListOf<String>()
        for (i in permissions.indices) {
            val has =
                ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED
            if (!has) {
                needRequestPermissions.add(permissions[i])
            }
        }
        if (needRequestPermissions.size < 1) {
            return true
        }

        requestPermissions(
            activity,
            needRequestPermissions.toTypedArray(),
            permissionV2ShowInfo,
            callback
        )
        return false
    }

    fun requestPermission(
        activity: Activity,
        permission: String,
        requestInfo: PermissionV2ShowInfo,
        callback: IRequestPermissionV2ResultCallback
    ) {
        requestPermissions(
            activity, PermissionV2Request(
                arrayOf(permission), requestInfo, callback
            )
        )
    }

    fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        requestInfo: PermissionV2ShowInfo,
        callback: IRequestPermissionV2ResultCallback
    ) {
        requestPermissions(
            activity, PermissionV2Request(
                permissions, requestInfo, callback
            )
        )
    }

    fun requestPermissions(activity: Activity, request: PermissionV2Request) {

        // With no request description the request fails at once, before any tip view or activity
        // is set up.
        if (request.showInfo.requestDescription.isEmpty()) {
            request.callback.onFailure()
            return
        }

        if (request.showInfo.permissionTipsView == null) {
            request.showInfo.permissionTipsView = newWithPermissionTip
        }

        // A notification permission that was already requested and can no longer show a rationale is treated as rejected
        if (request.permissions.size == 1 && request.permissions[0] == Manifest.permission.POST_NOTIFICATIONS) {
            // The "already requested" flag persists in preferences, so it holds across restarts.
            if (hasRequest(activity, request.permissions[0])) {
                // This shortcut only applies when showInfo.slice is set.
                if (request.showInfo.slice && !XPermissionUtils.shouldShowRequestPermissionRationale(
                        activity,
                        request.permissions[0]
                    )
                ) {
                    request.callback.onPermissionRejectRequest()
                    return
                }
            }
            // Recorded before the request is shown, so the next call sees it even if this one
            // never completes.
            setHasRequest(activity, request.permissions[0])
        }

        // The map entry must exist before PermissionActivity starts, because that activity looks
        // the request up by this code.
        requestMap[++requestCode] = request
        val intent = Intent(activity, PermissionActivity::class.java)
        intent.putExtra("request_code", requestCode)
        // Turns off the transition animation for the switch to PermissionActivity.
        activity.overridePendingTransition(0, 0)
        activity.startActivity(intent)
    }

    fun onPermissionCallBack(requestCode: Int, result: PermissionRequestResult) {
        // An unknown or already handled code yields a null callback, and the result is then
        // dropped.
        val callback = requestMap[requestCode]?.callback
        when (result) {
            PermissionRequestResult.PERMISSION_GRANTED -> {
                callback?.onPermissionGranted()
            }

            PermissionRequestResult.PERMISSION_DENIED -> {
                callback?.onPermissionDenied()
            }

            PermissionRequestResult.PERMISSION_FAILED -> {
                callback?.onFailure()
            }

            PermissionRequestResult.PERMISSION_REJECT_REQUEST -> {
                callback?.onPermissionRejectRequest()
            }

            else -> {

            }
        }
        // Removed after dispatch, so each request code delivers at most one result.
        requestMap.remove(requestCode)
    }

    fun queryRequestByRequestCode(requestCode: Int): PermissionV2Request? {
        return requestMap[requestCode]
    }

    private fun hasRequest(context: Context, permission: String): Boolean {
        return PreferenceUtils.getBoolean(context, SP_NAME, permission)
    }

    private fun setHasRequest(context: Context, permission: String) {
        PreferenceUtils.saveBoolean(context, SP_NAME, permission, true)
    }

}
