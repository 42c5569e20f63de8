package com.landaren.combo.account

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.framework.ComboInternal
import com.torvinor.module.platform.PlatformApiServer

/**
 * Answer to the combo config request of ComboLoginManager.loadConfigWhenSetEnvironment: the init
 * config of the app and channel. Its push switch goes to the push module; without an answer the
 * push module falls back to the switch it saved last.
 */
class ComboConfigResponseCallback : ComboResponseCallback<PlatformApiServer.InitEntity>() {
    override fun onSuccess(response: PlatformApiServer.InitEntity?) {
        ComboLog.i("combo config loaded for the new environment")
        ComboInternal.pushInternal()?.pushSwitchConfig(response?.toInitData()?.jPushEnable)
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        ComboLog.e("combo config request failed: $errCode ${t.message}")
        ComboInternal.pushInternal()?.pushSwitchConfig(null)
    }
}
