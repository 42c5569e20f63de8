package com.landaren.combo.account

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.framework.ComboInternal
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData

/**
 * Answer to the combo config request of ComboLoginManager.loadConfigWhenSetEnvironment: the init
 * config of the app and channel. Its switches become the SDK's init data, and its push switch goes
 * to the push module; without an answer the push module falls back to the switch it saved last.
 */
class ComboConfigResponseCallback : ComboResponseCallback<PlatformApiServer.InitEntity>() {
    override fun onSuccess(response: PlatformApiServer.InitEntity?) {
        ComboLog.i("combo config loaded for the new environment")
        val initData = response?.toInitData()
        if (initData != null) {
            SDKData.getInstance().initData = initData
        }
        ComboInternal.pushInternal()?.pushSwitchConfig(initData?.jPushEnable)
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        ComboLog.e("combo config request failed: $errCode ${t.message}")
        ComboInternal.pushInternal()?.pushSwitchConfig(null)
    }
}
