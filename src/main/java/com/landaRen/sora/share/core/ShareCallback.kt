/*
 * Gives every callback a default body. Each overload that takes target app info drops it and calls
 * the shorter overload, and those end in onSuccess, onFailure or onCancel. A missing app maps to
 * onFailure with ERROR_UNKNOWN, and an unsupported share maps to onFailure with ERROR_ARGUMENT.
 */
package com.landaren.sora.share.core

/**
 * 分享结果回调。
 *
 * ShareManager 分发的是带平台标识（和特殊包信息）的详细事件；未覆写的详细事件依次落到
 * 较简的 onSuccess / onFailure / onCancel 上，调用方按需覆写其中一层即可。
 */
interface ShareCallback {

    fun onSuccess(platform: String) {}

    fun onFailure(platform: String, code: Int, msg: String?) {}

    fun onCancel(platform: String) {}

    /**
     * onShareStart has nothing simpler to fall back to, so it does nothing unless overridden.
     */
    fun onShareStart(platform: String) {}

    fun onShareStart(platform: String, targetAppInfo: ShareTargetAppInfo?) = onShareStart(platform)

    fun onShareSuccess(platform: String) = onSuccess(platform)

    fun onShareSuccess(platform: String, targetAppInfo: ShareTargetAppInfo?) = onShareSuccess(platform)

    fun onShareCancel(platform: String) = onCancel(platform)

    fun onShareCancel(platform: String, targetAppInfo: ShareTargetAppInfo?) = onShareCancel(platform)

    /**
     * msg is non-null here, although onFailure accepts a nullable one.
     */
    fun onShareFailure(platform: String, code: Int, msg: String) = onFailure(platform, code, msg)

    fun onShareFailure(platform: String, code: Int, msg: String, targetAppInfo: ShareTargetAppInfo?) =
        onShareFailure(platform, code, msg)

    /**
     * For example, an implementer that overrides only onFailure sees a missing app as
     * ERROR_UNKNOWN with the message App not installed.
     */
    fun onPlatformNotInstall(platform: String) =
        onFailure(platform, ShareConstants.ShareError.ERROR_UNKNOWN, "App not installed")

    fun onPlatformNotInstall(platform: String, targetAppInfo: ShareTargetAppInfo?) = onPlatformNotInstall(platform)

    /**
     * shareType is dropped on the way down, and msg becomes the failure message.
     */
    fun onShareUnSupported(platform: String, shareType: String, msg: String) =
        onFailure(platform, ShareConstants.ShareError.ERROR_ARGUMENT, msg)

    fun onShareUnSupported(platform: String, shareType: String, msg: String, targetAppInfo: ShareTargetAppInfo?) =
        onShareUnSupported(platform, shareType, msg)
}
