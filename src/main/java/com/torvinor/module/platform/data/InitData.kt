package com.torvinor.module.platform.data

import com.landaren.combo.info.SDKInfo

/**
 * The switches the combo init answer carries (PlatformApiServer.InitEntity.toInitData). The
 * function switches stay null when the server sent none.
 */
class InitData {
    var protocol: Boolean = false
    var qrEnabled: Boolean = false
    var disableYSDKGuard: Boolean = true
    var enableUserCenter: Boolean = SDKInfo.channelId == 1
    var jPushEnable: Boolean? = null
    var notificationEnable: Boolean? = null
    /** Where the home-screen widgets take their data from ("Pretest" for the pre-release env). */
    var widgetDataSource: String? = null
}
