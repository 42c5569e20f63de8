package com.landaren.combo.account

import com.torvinor.module.platform.CommonUIManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.trace.H5LogProxy
import org.json.JSONObject

/**
 * Confirm dialog for logout: the right button performs the channel logout, while the left button
 * and Back cancel.
 */
class LogoutConfirmAction(
    val callback: IAccountModule.ILogoutCallback?,
    val wrapperCallback: LogoutWrapperCallback?
) : CommonUIManager.IConfirmAction {

    override fun onLeftButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        // The click event is logged only for these two game biz values.
        if(SDKInfo.gameBiz() == "bh3_cn" || SDKInfo.gameBiz() == "nxx_cn") {
            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "exit_game_or_logout",
                    "function" to "left_button_click",
                    "msg" to "click logout confirm button"
                )
            )
        }
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        // callback may be null, so a cancel then reports to no one.
        this.callback?.onCancel()
    }

    override fun onRightButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        if(SDKInfo.gameBiz() == "bh3_cn" || SDKInfo.gameBiz() == "nxx_cn") {
            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "exit_game_or_logout",
                    "function" to "right_button_click",
                    "msg" to "click logout confirm button"
                )
            )
        }
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        // Logout goes through wrapperCallback rather than callback, so ComboLoginManager state is
        // updated on success.
        channelImpl.logout(wrapperCallback)
    }

    override fun onBackPressed() {
        // Back behaves like the cancel button, except that no event is logged.
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        this.callback?.onCancel()
    }
}
