package com.landaren.combo.account

import com.landaren.combo.interf.IAccountModule
import com.torvinor.module.platform.CommonUIManager
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.trace.H5LogProxy
import org.json.JSONObject

/**
 * Confirm dialog for exiting the game: the right button exits, while the left button and Back
 * cancel with code -112.
 */
class ExitConfirmAction(val callback: IInvokeCallback) : CommonUIManager.IConfirmAction {
    override fun onLeftButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        // The click event is logged only for these two game biz values.
        if(SDKInfo.gameBiz() == "bh3_cn" || SDKInfo.gameBiz() == "nxx_cn") {
            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "exit_game_or_logout",
                    "function" to "left_button_click",
                    "msg" to "click exit game confirm button"
                )
            )
        }
        // The dialog is closed before the result is reported, on every path.
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        this.callback.callback(IAccountModule.EXIT_CANCEL, "exit cancel")
    }

    override fun onRightButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        if(SDKInfo.gameBiz() == "bh3_cn" || SDKInfo.gameBiz() == "nxx_cn") {
            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "exit_game_or_logout",
                    "function" to "right_button_click",
                    "msg" to "click exit game confirm button"
                )
            )
        }
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        // Exit proceeds through AccountModule, whose result reaches the caller via ExitCallback.
        AccountModule.exitGame(ExitCallback(this.callback))
    }

    override fun onBackPressed() {
        // Back is treated the same as the cancel button, minus the log event.
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        this.callback.callback(IAccountModule.EXIT_CANCEL, "exit cancel")
    }
}
