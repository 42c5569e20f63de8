package com.torvinor.module.ua

import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo

object UAContext {
    var env: Int = 0
    val gameBiz: String
        get() {
            return SDKInfo.gameBiz()
        }

    var appId: String = ""
        get() {
            // An empty stored value falls back to the env info's appId, so assigning "" restores
            // the default.
            if (field.isEmpty())
                return SDKInfo.getEnvInfo().appId.toString()
            return field
        }

    val channelId: Int
        get() = when {
            // client type 8 always uses channel 3
            SDKInfo.getClientType() == 8 -> 3
            // Oversea configs pass the channel through unchanged, so the clamp below applies only
            // to the domestic case.
            ConfigCenter.currentConfig().isOversea -> SDKInfo.getChannelId()
            // Any channel above 3 collapses to 1; for example channel 7 gives 1 and channel 2
            // stays 2.
            SDKInfo.getChannelId() > 3 -> 1
            else -> SDKInfo.getChannelId()
        }

    var language = ""
        get() {
            // An empty language resolves to "en" for oversea configs and "zh-cn" otherwise.
            if (field.isEmpty()) {
                return if (ConfigCenter.currentConfig().isOversea) "en" else "zh-cn"
            }
            return field
        }

}
