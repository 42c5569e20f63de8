package com.torvinor.module.platform

import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.tracer.ComboTraceEvent

/**
 * Traces the account alerts that interrupt a payment: type 1 is the account-mismatch alert, type
 * 2 the invalid-token alert; stage 1 is the alert shown, stage 2 its button clicked. The events go
 * out like MDKTracker's, with the role and account attached.
 */
object CommonTracker {

    fun tracePayment(event: PaymentEvent) {
        MDKTracker.trace(event)
    }

    class PaymentEvent(type: Int, stage: Int) : ComboTraceEvent(1031, "payment_account", type, stage) {
        companion object {
            const val TYPE_ACCOUNT_MISMATCH = 1
            const val TYPE_TOKEN_INVALID = 2
            const val STAGE_SHOW_ALERT = 1
            const val STAGE_CLICK_BUTTON = 2
        }
    }
}
