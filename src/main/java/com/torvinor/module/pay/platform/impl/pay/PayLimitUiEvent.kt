package com.torvinor.module.pay.platform.impl.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torvinor.module.platform.CommonPresenter
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.AlertActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Ref

class PayLimitUiEvent(
    private val hasClickContinuePay: Ref.BooleanRef,
    private val continuePayFlow: () -> Unit,
    private val cancelPayFlow: () -> Unit,
    private val executor: AbstractPayExecutor,
    private val noTipTodaySelected: Ref.BooleanRef
) : BaseActivityComboUIEvent<CommonPresenter>("Common.AlertNative") {
    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }

    override fun getLifecyclePresenter(): CommonPresenter {
        return RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: com.torvinor.module.platform.CommonPresenter I_getLifecyclePresenter()*/0, *emptyArray()) as? CommonPresenter
            ?: CommonPresenter(interfaceId) 
    }

    /**
     * The current activity is used as the context. FLAG_ACTIVITY_NEW_TASK lets the alert start
     * even from a non-activity context, and CLEAR_TOP reuses an alert that is already open instead
     * of stacking another one.
     */
    override fun show() {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void show()*/1)
        val context: Context = ComboApplication.getCurrentActivity()
        startActivity(context, Intent(context, AlertActivity::class.java).apply { 
            putExtra("ALTER_CLASS", "Common.AlertNative")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
    }

    override fun closeActivity(activity: Activity) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void closeActivity(android.app.Activity)*/2, activity)
        activity.run { 
            finish()
            // Zero animations let the alert close instantly, with no exit transition.
            overridePendingTransition(0, 0)
        }
    }

    override fun onDestroyed() {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onDestroyed()*/3)
        super.onDestroyed()
        (if (hasClickContinuePay.element) continuePayFlow else cancelPayFlow)()
        // The pay-limit record is updated even when the payment was cancelled, passing whether "no
        // tip today" was checked.
        executor.updatePayLimitRecord(noTipTodaySelected.element)
    }

}
