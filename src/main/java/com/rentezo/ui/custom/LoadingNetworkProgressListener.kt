package com.rentezo.ui.custom

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.network.INetworkProgressListener
import com.landaren.platform.account.sdk.network.RequestStage

class LoadingNetworkProgressListener : INetworkProgressListener {
    override fun onNetworkStart(progressId: Int) {
        ComboApplication.getCurrentActivity()?.let { activity ->
            if (!activity.isFinishing) {
                // Login requests use the MDKTools string; every other request stage falls back to
                // the phone-message text from MultiLangManager.
                if (progressId == RequestStage.LOGIN.value) {
                    ReplaceableUIManager.showToastWithLoading(MDKTools.getString("login_request"))
                } else {
                    ReplaceableUIManager.showToastWithLoading(MultiLangManager.getString("phone_message_request"))
                }
            }
        }
    }

    /**
     * Closes unconditionally, even if onNetworkStart showed nothing, so a stop never depends on a
     * matching start.
     */
    override fun onNetworkStop() {
        ReplaceableUIManager.closeToastWithLoading()
    }
}
