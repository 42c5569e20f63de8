package com.landaren.platform.utilities.permissions.inner

/**
 * Final status reported to XPermissionV2Utils.onPermissionCallBack for one request code.
 */
enum class PermissionRequestResult {
    /**
     * 授权成功
     * */
    PERMISSION_GRANTED,

    /**
     * 用户拒绝
     * */
    PERMISSION_DENIED,

    /**
     * 用户拒绝且勾选不再提示
     * */
    PERMISSION_REJECT_REQUEST,

    /**
     * 权限申请失败
     * */
    PERMISSION_FAILED,
}
