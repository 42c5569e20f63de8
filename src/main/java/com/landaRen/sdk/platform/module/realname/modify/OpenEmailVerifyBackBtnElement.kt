package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

internal object OpenEmailVerifyBackBtnElement :
    Function2<JSONObject, INormalCallback?, Unit> {
    /**
     * The back button only closes the email verify screen and never touches the callback.
     */
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        ReplaceableUIManager.closeUserInterface("Login.ModifyRealNameEmailVerify")
    }
}
