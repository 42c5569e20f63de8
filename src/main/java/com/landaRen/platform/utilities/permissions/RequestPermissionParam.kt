package com.landaren.platform.utilities.permissions

/**
 * @param requestCode Int 请求码
 * @param permission String? 需要动态申请的权限
 * @param callback IRequestPermissionResultCallback? 请求结果的回调
 * @param tipsUIParam TipsUIParam? 当未授权时的提示弹窗UI参数
 * @param gotoSettingUIParam GotoSettingUIParam? 当永久拒绝后的提示弹窗UI参数
 * @param compatPermission List<String>? 兼容的权限
 */
class RequestPermissionParam(
        var requestCode: Int,
        var permission: String?,
        var callback: IRequestPermissionResultCallback?,
        var tipsUIParam: TipsUIParam?,
        var gotoSettingUIParam: GotoSettingUIParam?,
        val compatPermission: List<String>?
) {
    /**
     * Secondary constructor for callers with no compatible permissions; it passes null for
     * compatPermission, so that list stays absent rather than empty. Unlike the other parameters,
     * compatPermission is a val and cannot be changed after construction.
     */
    constructor(
            requestCode: Int,
            permission: String?,
            callback: IRequestPermissionResultCallback?,
            tipsUIParam: TipsUIParam?,
            gotoSettingUIParam: GotoSettingUIParam?
    ) : this(requestCode, permission, callback, tipsUIParam, gotoSettingUIParam, null)
}
