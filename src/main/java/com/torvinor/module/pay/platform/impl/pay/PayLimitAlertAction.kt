package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Button handler for the pay-limit alert. Only the confirm button sets hasClickContinuePay. Close
 * and back both leave it false, so closing the alert counts as a cancel when the UI event is
 * destroyed.
 */
class PayLimitAlertAction(
    private val hasClickContinuePay: Ref.BooleanRef,
    private val noTipTodaySelected: Ref.BooleanRef
) : CommonUIManager.IAlertAction {
    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }

    override fun onCloseButtonClick(data: JSONObject?, callback: INormalCallback?) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onCloseButtonClick(org.json.JSONObject,com.landaren.combo.interf.INormalCallback<?>)*/0, data, callback)
        MDKTracker.traceRestriction(1, 2)
        ReplaceableUIManager.closeUserInterface("Common.AlertNative")
    }

    override fun onConfirmButtonClick(data: JSONObject?, callback: INormalCallback?) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onConfirmButtonClick(org.json.JSONObject,com.landaren.combo.interf.INormalCallback<?>)*/1, data, callback)
        hasClickContinuePay.element = true
        // The restriction trace records 4 when "no tip today" is checked and 3 when it is not.
        // Close and back record 2.
        MDKTracker.traceRestriction(1,
            if (noTipTodaySelected.element) 4 else 3)
        ReplaceableUIManager.closeUserInterface("Common.AlertNative")
    }

    override fun onBackPressed() {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onBackPressed()*/2)
        MDKTracker.traceRestriction(1, 2)
        ReplaceableUIManager.closeUserInterface("Common.AlertNative")
    }

}
