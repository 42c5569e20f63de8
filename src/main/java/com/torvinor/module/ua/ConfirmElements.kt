/*
 * Click handlers for the refuse-confirmation dialog "Common.Confirm" and its back key. Exit
 * records the refusal and closes both dialogs. Reread closes only the confirmation, so the
 * agreement dialog underneath stays open.
 */
package com.torvinor.module.ua

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IActivityLikeListener
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * 拒绝确认框的提示文字，点击无动作
 */
internal object ConfirmNoticeElement : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(params: JSONObject, callback: INormalCallback?) {
    }
}

/**
 * 拒绝确认框的“退出”：记录拒绝，关闭确认框和之前的协议弹窗
 */
internal class ConfirmExitElement(
    private val presenter: BasePresenter,
    private val marketingCheckState: Boolean?,
    private val lastUIId: String
) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(params: JSONObject, callback: INormalCallback?) {
        // The refusal is recorded first, then the confirmation and the dialog named by lastUIId
        // are closed; marketingCheckState is passed through unchanged, null included.
        presenter.refuse(marketingCheckState)
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        ReplaceableUIManager.closeUserInterface(lastUIId)
    }
}

/**
 * 拒绝确认框的“重新阅读”：只关闭确认框，回到协议弹窗
 */
internal object ConfirmRereadElement : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(params: JSONObject, callback: INormalCallback?) {
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
    }
}

/**
 * 确认框上按返回键等同于重新阅读
 */
internal class ConfirmActivityLikeListener : IActivityLikeListener {
    override fun onBackPressed() {
        // Goes through the reread element with an empty JSON and no callback, so the back key
        // behaves the same as tapping reread.
        ConfirmRereadElement.invoke(JSONObject(), null)
    }
}
