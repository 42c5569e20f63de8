package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.platform.CommonUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Ref

/**
 * Copies the "no tip today" checkbox state into the shared ref. The alert action and the UI event
 * read this same ref later.
 */
class PayLimitCheckBoxAction(
    private val noTipTodaySelected: Ref.BooleanRef
) : CommonUIManager.ICheckBoxAction {
    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }

    override fun checkBoxStatueChange(status: Boolean) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void checkBoxStatueChange(boolean)*/0, status)
        noTipTodaySelected.element = status
    }

}
