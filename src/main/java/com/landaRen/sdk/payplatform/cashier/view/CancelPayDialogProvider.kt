package com.landaren.sdk.payplatform.cashier.view

import kotlin.jvm.internal.Lambda

internal object CancelPayDialogProvider : Lambda<DialogCancelPay>(0), Function0<DialogCancelPay> {
    override fun invoke(): DialogCancelPay {
        // Each call builds a new dialog instance, never a cached one.
        return DialogCancelPay()
    }
}
