/*
 * Called when an outside uri launches the app; the uri may be null.
 */
package com.landaren.sdk.hoyolink.const_

import android.net.Uri

/**
 * 应用被外部 uri 拉起时的回调
 */
interface IAppLaunchEvent {
    fun onAppLaunch(launchType: LaunchType, launchUri: Uri?)
}
