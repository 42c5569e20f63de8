package com.landaren.platform.utilities.permissions

import android.Manifest
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap

internal object XPermissionUtils {
    /**
     * 权限申请的请求码
     **/
    const val CODE_READ_PHONE_STATE = 102
    const val CODE_WRITE_EXTERNAL_STORAGE = 103
    const val CODE_CAMERA = 105

    private var tipsDialogHandler:((
            activity: Activity?,
            titleText:String?,
            tipDescription:String?,
            cancelButtonText:String?,
            confirmButtonText:String?,
            onConfirmListener:(()->Unit),
            onCancelListener:(()->Unit)) -> Unit)? = null

    private var goSettingDialogHandler:((
            activity: Activity?,
            titleText:String?,
            tipDescription:String?,
            cancelButtonText:String?,
            confirmButtonText:String?,
            onConfirmListener:(()->Unit),
            onCancelListener:(()->Unit)) -> Unit)? = null

    fun registerTipsDialogHandler(handler : (
                                        activity: Activity?,
                                        titleText:String?,
                                        tipDescription:String?,
                                        cancelButtonText:String?,
                                        confirmButtonText:String?,
                                        onConfirmListener:(()->Unit),
                                        onCancelListener:(()->Unit)) -> Unit){
        tipsDialogHandler = handler
    }

    fun registergoSettingDialogHandler(handler : (
                                            activity: Activity?,
                                            titleText:String?,
                                            tipDescription:String?,
                                            cancelButtonText:String?,
                                            confirmButtonText:String?,
                                            onConfirmListener:(()->Unit),
                                            onCancelListener:(()->Unit)) -> Unit){
        goSettingDialogHandler = handler
    }

    /**
     * Keyed by request code; entries live from request until onSuccess or onFailure removes them.
     */
    private val requestsMap = ConcurrentHashMap<Int, RequestPermissionParam>()

    /**
     * 权限检测
     *
     * @param context
     * @param permission
     * @return
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        // Apps targeting below API 23 get install-time grants, so every permission counts as held.
        return if (!isRuntimePermission(context)) {
            true
        } else ContextCompat.checkSelfPermission(
                context,
                permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 检测单个权限，没有就申请
     *
     * @param activity
     * @param requestCode
     * @param permission
     * @return true:已授权；false:未授权，弹窗申请
     */
    fun checkOrRequestPermission(
            activity: Activity,
            requestCode: Int,
            permission: String
    ): Boolean {
        if (isRuntimePermission(activity)
                && ContextCompat.checkSelfPermission(
                        activity,
                        permission
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
            return false
        }
        return true
    }

    /**
     * 检测权限，没有就申请
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @return true:已授权；false:未授权，弹窗申请
     */
    fun checkOrRequestPermissions(
            activity: Activity,
            requestCode: Int,
            vararg permissions: String
    ): Boolean {
        if (!isRuntimePermission(activity)) {
            return true
        }
        val tempList = ArrayList<String>()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(
                            activity,
                            permissions[i]
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                tempList.add(permissions[i])
            }
        }
        // Returns true without prompting when every permission is already granted; only the
        // missing ones are requested.
        if (tempList.size < 1) return true
        ActivityCompat.requestPermissions(activity, tempList.toTypedArray(), requestCode)
        return false
    }

    /**
     * 检测相机权限，没有就申请
     *
     * @param activity
     * @return
     */
    fun checkCameraPermission(activity: Activity): Boolean {
        return checkOrRequestPermission(activity, CODE_CAMERA, Manifest.permission.CAMERA)
    }


    /**
     * 检测读取手机信息的权限，没有就申请
     *
     * @param activity
     * @return
     */
    fun checkReadPhoneState(activity: Activity): Boolean {
        if (!isRuntimePermission(activity)) {
            return true
        }
        if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    CODE_READ_PHONE_STATE
            )
            return false
        }
        return true
    }

    /**
     * 检测外部存储读写权限
     *
     * @param activity
     * @return
     */
    fun checkWriteExternalStorage(activity: Activity): Boolean {
        if (!isRuntimePermission(activity)) {
            return true
        }
        if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    CODE_WRITE_EXTERNAL_STORAGE
            )
            return false
        }
        return true
    }

    /**
     * 是否需要向用户说明申请该权限的原因
     */
    fun shouldShowRequestPermissionRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
        )
    }

    /**
     * Android 13 及以上且 targetSdk 不低于 33 时，外部存储读写权限视为白名单
     *
     * @param context
     * @param params
     * @return
     */
    fun permissionInWhiteListOS(context: Context, params: String?): Boolean {
        // Only the two external storage permissions can be whitelisted, and only when both the
        // device and targetSdk are at least 33.
        return if (Manifest.permission.WRITE_EXTERNAL_STORAGE == params) {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion>= Build.VERSION_CODES.TIRAMISU
        } else (Manifest.permission.READ_EXTERNAL_STORAGE == params
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU)
    }

    /**
     * 按系统版本和 targetSdk 在外部存储权限与媒体权限之间转换单个权限
     *
     * @param context
     * @param permission
     * @return
     */
     fun compatForSingleMediaPermissionCN(context: Context, permission: String): String {
        var strDirectType = permission
        var writeRelative_edia_identity = false

        // On API 33+ with targetSdk 33+, legacy storage permissions become READ_MEDIA_IMAGES.
        // Otherwise any media permission becomes WRITE_EXTERNAL_STORAGE. Other permissions pass
        // through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            //这里谷歌取媒体数据的权限
            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                writeRelative_edia_identity = true
            }
        } else {
            if (TextUtils.equals(permission, READ_MEDIA_IMAGES)
                    || TextUtils.equals(permission, READ_MEDIA_VIDEO)
                    || TextUtils.equals(permission, READ_MEDIA_AUDIO)) {
                writeRelative_edia_identity = true
            }
        }

        if (writeRelative_edia_identity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                strDirectType = READ_MEDIA_IMAGES
            } else {
                strDirectType = WRITE_EXTERNAL_STORAGE
            }
        }
        return strDirectType
    }

    /**
     * Same mapping as the CN variant, except that on API 33+ the legacy storage permissions become
     * READ_MEDIA_AUDIO instead of images.
     */
    fun compatForSingleMediaPermissionOS(context: Context, permission: String): String {
        var strDirectType = permission
        var writeRelative_edia_identity = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                writeRelative_edia_identity = true
            }
        } else {
            if (TextUtils.equals(permission, READ_MEDIA_IMAGES) || TextUtils.equals(
                            permission,
                            READ_MEDIA_VIDEO
                    ) || TextUtils.equals(permission, READ_MEDIA_AUDIO)
            ) {
                writeRelative_edia_identity = true
            }
        }

        if (writeRelative_edia_identity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                strDirectType = Manifest.permission.READ_MEDIA_AUDIO
            } else {
                strDirectType = Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        }
        return strDirectType
    }


     /**
      * Storage-type entries are removed and one replacement is added at the end. Example on API
      * 33+: [CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE] becomes [CAMERA,
      * READ_MEDIA_IMAGES].
      */
     fun compatForMultiMediaPermissionCN(context: Context, permissions: Array<String>?): Array<String>? {
        val toArray = ArrayList<String>()
        var writeRelative_edia_identity = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (permissions != null) {
                for (permission in permissions) {
                    if (!TextUtils.equals(
                                    permission,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) && !TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        toArray.add(permission)
                    } else {
                        writeRelative_edia_identity = true
                    }
                }

                if (writeRelative_edia_identity) {
                    toArray.add(READ_MEDIA_IMAGES)
                }
            }
        } else if (permissions != null) {
            for (permission in permissions) {
                if (!TextUtils.equals(permission, READ_MEDIA_IMAGES)
                        && !TextUtils.equals(permission, READ_MEDIA_VIDEO)
                        && !TextUtils.equals(permission, READ_MEDIA_AUDIO)
                ) {
                    toArray.add(permission)
                } else {
                    writeRelative_edia_identity = true
                }
            }
            if (writeRelative_edia_identity) {
                toArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        // An empty or null input comes back as the same reference rather than a new array.
        return if (toArray.isNotEmpty()) toArray.toTypedArray<String>() else permissions
    }

     /**
      * Like the CN variant, but on API 33+ the storage entries collapse to READ_MEDIA_AUDIO.
      */
     fun compatForMultiMediaPermissionOS(context: Context, permissions: Array<String>?): Array<String>? {
        val toArray = ArrayList<String>()
        var writeRelative_edia_identity = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (permissions != null) {
                for (permission in permissions) {
                    if (!TextUtils.equals(
                                    permission,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) && !TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        toArray.add(permission)
                    } else {
                        writeRelative_edia_identity = true
                    }
                }
                if (writeRelative_edia_identity) {
                    toArray.add(Manifest.permission.READ_MEDIA_AUDIO)
                }
            }
        } else if (permissions != null) {
            for (permission in permissions) {
                if (!TextUtils.equals(permission, READ_MEDIA_IMAGES)
                        && !TextUtils.equals(permission, READ_MEDIA_VIDEO)
                        && !TextUtils.equals(permission, READ_MEDIA_AUDIO)
                ) {
                    toArray.add(permission)
                } else {
                    writeRelative_edia_identity = true
                }
            }
            if (writeRelative_edia_identity) {
                toArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        return if (toArray.isNotEmpty()) toArray.toTypedArray<String>() else permissions
    }


    fun isRuntimePermission(context: Context): Boolean {
        return context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M
    }

    /**
     * 动态权限申请入口
     *
     * @param activity
     * @param requestPermissionParam
     */
    fun requestPermission(
        activity: Activity?,
        requestPermissionParam: RequestPermissionParam?
    ) {
        // A non-empty compatPermission takes priority over the single permission field.
        if (requestPermissionParam?.compatPermission != null && requestPermissionParam.compatPermission!!.isNotEmpty()) {
            requestCompatPermissions(activity, requestPermissionParam)
        } else {
            requestOriginalPermission(activity, requestPermissionParam)
        }
    }

    /**
     * 申请单个权限
     *
     * @param activity
     * @param requestPermissionParam
     */
    private fun requestOriginalPermission(
        activity: Activity?,
        requestPermissionParam: RequestPermissionParam?
    ) {
        if (activity == null || requestPermissionParam?.permission == null) {
            requestPermissionParam?.callback?.onFailure()
            return
        }
        if (checkSelfPermission(activity, requestPermissionParam.permission)) {
            requestPermissionParam.callback?.onSuccess()
            return
        }

        // The param is stored before any dialog or system prompt so the result callbacks can find
        // it by request code; a second request with the same code replaces the first, and the
        // first callback is then never called.
        requestsMap.put(requestPermissionParam.requestCode, requestPermissionParam)
        // A null tipsUIParam still shows the tips dialog; the dialog is skipped only when
        // tipsUIParam exists with needShowTipDialog false.
        if (requestPermissionParam.tipsUIParam == null || requestPermissionParam.tipsUIParam?.needShowTipDialog == true) {
            // With no handler registered, invoke is skipped, so no request is made and the
            // callback never fires.
            tipsDialogHandler?.invoke(activity,requestPermissionParam.tipsUIParam?.titleText,
                requestPermissionParam.tipsUIParam?.tipsText?:"",
                requestPermissionParam.tipsUIParam?.cancelButtonText,
                requestPermissionParam.tipsUIParam?.confirmButtonText?:"",
                {
                    requestSelfPermissions(
                        activity,
                        arrayListOf(requestPermissionParam.permission),
                        requestPermissionParam.requestCode
                    )
                },
                { onFailure(requestPermissionParam.requestCode) }
            )
        } else {
            requestSelfPermissions(
                activity,
                listOf(requestPermissionParam.permission),
                requestPermissionParam.requestCode
            )
        }
    }

    /**
     * 申请多个权限
     *
     * @param activity
     * @param requestPermissionParam
     */
    private fun requestCompatPermissions(
            activity: Activity?,
            requestPermissionParam: RequestPermissionParam?
    ) {
        // Unlike the single-permission path, this path shows the tips dialog whenever a handler is
        // registered and ignores needShowTipDialog.
        if (activity == null || requestPermissionParam?.compatPermission == null || requestPermissionParam.compatPermission!!.isEmpty()) {
            requestPermissionParam?.callback?.onFailure()
            return
        }
        if (checkMultiPermission(activity, requestPermissionParam.compatPermission)) {
            requestPermissionParam.callback?.onSuccess()
            return
        }
        requestsMap[requestPermissionParam.requestCode] = requestPermissionParam
        // With no handler registered nothing is requested and the param stays in requestsMap with
        // no callback fired.
        tipsDialogHandler?.invoke(activity,
                requestPermissionParam.tipsUIParam?.titleText,
                requestPermissionParam.tipsUIParam?.tipsText?:"",
                requestPermissionParam.tipsUIParam?.cancelButtonText,
                requestPermissionParam.tipsUIParam?.confirmButtonText?:"",
                {
                    requestSelfPermissions(
                            activity,
                            requestPermissionParam.compatPermission,
                            requestPermissionParam.requestCode
                    )
                },
                { onFailure(requestPermissionParam.requestCode) }
        )
    }


    /**
     * 检测多个权限
     *
     * @param activity
     * @param permissions
     * @return
     */
    fun checkMultiPermission(activity: Activity?, permissions: List<String>?): Boolean {
        // An empty or null list counts as not granted, so requestCompatPermissions never reports
        // success for nothing.
        if (activity == null || permissions == null || permissions.isEmpty()) {
            return false
        }
        for (permission in permissions) {
            if (activity.checkSelfPermission(permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 检测单个权限
     *
     * @param activity
     * @param permission
     * @return
     */
    fun checkSelfPermission(activity: Activity?, permission: String?): Boolean {
        return if (activity == null || permission == null) {
            false
        } else PackageManager.PERMISSION_GRANTED ==
                activity.checkSelfPermission(permission)
    }


    /**
     * request permissions
     *
     * @param permissions
     */
    fun requestSelfPermissions(
            activity: Activity?,
            permissions: List<String?>?,
            requestCode: Int
    ) {
        // Empty input is dropped silently with no failure callback.
        if (activity == null || permissions == null || permissions.isEmpty()) {
            return
        }
        activity.requestPermissions(permissions.toTypedArray(), requestCode)
    }

    /**
     * Callback on the result of a permission request
     *
     * @param requestCode
     * @param permissions
     */
    fun onRequestPermissionsResult(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        val requestPermissionParam = requestsMap[requestCode]
        if (requestPermissionParam == null) {
            return
        }
        if (grantResults != null
            && permissions != null
            && permissions.isNotEmpty()
            && activity != null
        ) {
            //授权成功
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onSuccess(requestCode)
            } else {
                // Every grant result must be granted; a denial of the first denied permission
                // without a rationale is read as "don't ask again", so the user is sent to the
                // settings dialog instead of a plain failure.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                permissions[maxOf(0, grantResults.indexOfFirst { it != PackageManager.PERMISSION_GRANTED })]
                        )
                ) {
                    gotoSetting(activity, requestCode)
                } else {
                    onFailure(requestCode)
                }
            }
        } else {
            onFailure(requestCode)
        }
    }

    /**
     * onActivityResult
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results for codes this object never stored are ignored, so other activity results pass
        // through untouched.
        val requestPermissionParam = requestsMap[requestCode]
        if (requestPermissionParam == null) {
            return
        }
        // On return from settings, compatPermission is checked when present, otherwise
        // param.permission.
        if (activity == null || (requestPermissionParam.permission == null
                    && requestPermissionParam.compatPermission.isNullOrEmpty())
        ) {
            onFailure(requestCode)
        } else if (if (requestPermissionParam.compatPermission.isNullOrEmpty()) checkSelfPermission(
                activity,
                requestPermissionParam.permission
        ) else checkMultiPermission(activity, requestPermissionParam.compatPermission)
        ) {
            onSuccess(requestCode)
        } else {
            onFailure(requestCode)
        }
    }

    /**
     * Android 12 新增类 AlarmManager 的 SCHEDULE_EXACT_ALARM 权限判断
     *
     * @param context
     * @return
     */
    fun hasAlarmPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A null system service is treated as no permission rather than thrown.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                    ?: return false
            alarmManager.canScheduleExactAlarms()
        } else {
            true
        }
    }

    private fun gotoSetting(activity: Activity, requestCode: Int) {
        // If the entry was already removed, nothing is shown and no callback fires.
        val requestPermissionParam = requestsMap[requestCode] ?: return

        goSettingDialogHandler?.invoke(activity,
                requestPermissionParam.gotoSettingUIParam?.titleText,
                requestPermissionParam.gotoSettingUIParam?.tipsText?:"",
                requestPermissionParam.gotoSettingUIParam?.cancelButtonText?:"",
                requestPermissionParam.gotoSettingUIParam?.confirmButtonText?:"",
                {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    // The settings screen is started with the same request code, so
                    // onActivityResult finds the same param and checks the permission again on
                    // return.
                    activity.startActivityForResult(intent, requestCode)
                },
                { onFailure(requestCode) }
        )
    }


    fun gotoSettingForPermissionV2(activity: Activity,
                                   request: PermissionV2Request,
                                   success:(()->Unit),
                                   failure:(()->Unit)
    ){
        // If no handler is registered, the Elvis branch calls failure right away so the caller
        // always gets an answer.
        goSettingDialogHandler?.invoke(
                activity,
                request.showInfo.rejectPopTitle,
                request.showInfo.rejectPopDescription,
                request.showInfo.rejectPopRejectButtonText,
                request.showInfo.rejectPopConfirmButtonText,
                { success.invoke() },
                { failure.invoke() })
            ?:
            failure.invoke()
    }


    /**
     * 授权成功
     *
     * @param requestCode
     */
    private fun onSuccess(requestCode: Int) {
        // The entry is removed after the callback runs, so each stored request reports to its
        // callback once.
        val requestPermissionParam = requestsMap[requestCode]
        requestPermissionParam?.callback?.onSuccess()
        requestsMap.remove(requestCode)
    }

    /**
     * 授权失败
     *
     * @param requestCode
     */
    internal fun onFailure(requestCode: Int) {
        // A missing entry is tolerated, which makes repeated failure calls for the same code
        // harmless.
        val requestPermissionParam = requestsMap[requestCode]
        requestPermissionParam?.callback?.onFailure()
        requestsMap.remove(requestCode)
    }
}
