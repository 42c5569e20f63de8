package com.landaRen.sdk.platform.module.realname.modify

import com.torvinor.module.platform.CommonUIManager
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager

import org.json.JSONObject

/**
 * Confirm dialog for leaving the real-name change flow; the left button abandons it, while the
 * right button and back only dismiss the dialog.
 */
internal class ModifyRealNameConfirmAction: CommonUIManager.IConfirmAction {

    override fun onLeftButtonClick(
        data: JSONObject?,
        iNormalCallback: INormalCallback?
    ) {
        // Reports failure to the real-name caller before the UI is torn down, then returns to the
        // screen that opened the flow.
        RealNameManager.getInstance().callback(false)
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        LoginManager.getInstance().reShowLoginUI("Login.ModifyRealName")
    }

    override fun onRightButtonClick(data: JSONObject?, iNormalCallback: INormalCallback?) {
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
    }

    override fun onBackPressed() {
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
    }
}
