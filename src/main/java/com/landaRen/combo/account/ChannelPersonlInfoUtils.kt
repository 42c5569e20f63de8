package com.landaren.combo.account

import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.module.user.PersonalInfoViewUtils
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.LifecycleIdHelper

object ChannelPersonlInfoUtils {

    @JvmField
    var m__m: RuntimeDirector? = null

    fun open() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }

        h5logReport("call")
        val account = SDKData.getInstance().userData
        // Both openId and token must be non-empty; a missing user counts as empty, so the page
        // shows a toast, logs the failure and closes instead of opening.
        if (account?.openId.isNullOrEmpty() || account?.token.isNullOrEmpty()) {
            ReplaceableUIManager.showToast(PlatformTools.getString("list_token_request_fail"))
            h5logReport("failed", reason = "no channel account")
            PersonalInfoViewUtils.onClose()
            return
        }

        val clientType = PlatformTools.clientTypeStr(SDKInfo.getClientType())
        // The parameters are appended with no leading "?" or "&", so the configured
        // personalInfoListURL must already end in one of them.
        val url = ConfigCenter.currentConfig().url("personalInfoListURL") +
            "lang=" + SDKInfo.getCallerInfo().language +
            "&game_biz=" + SDKInfo.gameBiz() +
            "&game=" + SDKInfo.game() +
            "&region=" + SDKData.getInstance().gameData.serverId +
            "&platform=" + clientType +
            "&channel_id=" + SDKInfo.channelId +
            "&is_guest=0"
        PersonalInfoViewUtils.open(url)
        h5logReport("succeed", url)
    }

    /**
     * url and reason default to empty strings, so every stage reports the same set of keys.
     */
    private fun h5logReport(stage: String, url: String = "", reason: String = "") {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, stage, url, reason)
            return
        }
        val map = hashMapOf(
            "module" to "web",
            "function" to "open_personal_info_channel",
            "url" to url,
            "stage" to stage,
            "reason" to reason,
            "login_trace_id" to LifecycleIdHelper.getLoginLifecycleId()
        )
        H5LogProxy.recordEvent(map)
    }
}
