package com.torvinor.module.platform

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.DefaultActivityLikeListener
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import org.json.JSONObject

/**
 * The elements and listeners CommonUIManager hangs on its "Common.Alert", "Common.AlertNative",
 * "Common.Confirm" and "Common.LoadingToast" interfaces. Each one only hands the click on to the
 * caller's action.
 */

/**
 * Wraps an alert action so that leaving the alert (close button or Back) also interrupts the UI
 * stack, while the confirm button only forwards; as SelectAlertAction does for the select alert.
 */
internal class CheckBoxAlertAction(private val action: CommonUIManager.IAlertAction) : CommonUIManager.IAlertAction {
    override fun onConfirmButtonClick(data: JSONObject?, callback: INormalCallback?) {
        action.onConfirmButtonClick(data, callback)
    }

    override fun onCloseButtonClick(data: JSONObject?, callback: INormalCallback?) {
        action.onCloseButtonClick(data, callback)
        UIStack.interruptUI()
    }

    override fun onBackPressed() {
        action.onBackPressed()
        UIStack.interruptUI()
    }
}

/** Back on the alert goes to the action. */
internal class CheckBoxAlertListener(private val action: CommonUIManager.IAlertAction) : DefaultActivityLikeListener() {
    override fun onBackPressed() {
        action.onBackPressed()
    }
}

/** The alert's text; it has no action of its own. */
internal object CheckBoxAlertNoticeElement : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(data: JSONObject, callback: INormalCallback?) {
    }
}

internal class CheckBoxAlertCloseButtonElement(private val action: CommonUIManager.IAlertAction) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(data: JSONObject, callback: INormalCallback?) {
        action.onCloseButtonClick(data, callback)
    }
}

internal class CheckBoxAlertConfirmButtonElement(private val action: CommonUIManager.IAlertAction) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(data: JSONObject, callback: INormalCallback?) {
        action.onConfirmButtonClick(data, callback)
    }
}

/** Back on the native alert goes to the action. */
internal class NativeAlertListener(private val action: CommonUIManager.IAlertAction) : DefaultActivityLikeListener() {
    override fun onBackPressed() {
        action.onBackPressed()
    }
}

internal object NativeAlertNoticeElement : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(data: JSONObject, callback: INormalCallback?) {
    }
}

internal class NativeAlertCloseButtonElement(private val action: CommonUIManager.IAlertAction) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(data: JSONObject, callback: INormalCallback?) {
        action.onCloseButtonClick(data, callback)
    }
}

internal class NativeAlertConfirmButtonElement(private val action: CommonUIManager.IAlertAction) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(data: JSONObject, callback: INormalCallback?) {
        action.onConfirmButtonClick(data, callback)
    }
}

/** Back on the confirm dialog goes to the action. */
internal class ConfirmListener(private val action: CommonUIManager.IConfirmAction) : DefaultActivityLikeListener() {
    override fun onBackPressed() {
        action.onBackPressed()
    }
}

internal object ConfirmNoticeElement : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(data: JSONObject, callback: INormalCallback?) {
    }
}

/** The plain alert's action: every way out just closes it. */
internal class DefaultAlertAction : CommonUIManager.IAlertAction {
    override fun onConfirmButtonClick(data: JSONObject?, callback: INormalCallback?) {
        ReplaceableUIManager.closeUserInterface("Common.Alert")
    }

    override fun onCloseButtonClick(data: JSONObject?, callback: INormalCallback?) {
        ReplaceableUIManager.closeUserInterface("Common.Alert")
    }

    override fun onBackPressed() {
        ReplaceableUIManager.closeUserInterface("Common.Alert")
    }
}

/** The plain native alert's action: every way out just closes it. */
internal class DefaultNativeAlertAction : CommonUIManager.IAlertAction {
    override fun onConfirmButtonClick(data: JSONObject?, callback: INormalCallback?) {
        ReplaceableUIManager.closeUserInterface("Common.AlertNative")
    }

    override fun onCloseButtonClick(data: JSONObject?, callback: INormalCallback?) {
        ReplaceableUIManager.closeUserInterface("Common.AlertNative")
    }

    override fun onBackPressed() {
        ReplaceableUIManager.closeUserInterface("Common.AlertNative")
    }
}

/** A loading toast can't be dismissed with Back: the work it waits for closes it. */
internal class LoadingToastListener : DefaultActivityLikeListener() {
    override fun onBackPressed() {
    }
}
