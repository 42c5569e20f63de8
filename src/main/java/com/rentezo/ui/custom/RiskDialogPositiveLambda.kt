package com.rentezo.ui.custom

import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import kotlin.jvm.internal.Ref

/**
 * Positive dialog callback; traceType is an IntRef, so the value read at click time is traced, not
 * the value at creation.
 */
class RiskDialogPositiveLambda(
    private val eventListener: IPorteDialogEventListener,
    private val module: PorteCustomModule,
    private val traceType: Ref.IntRef,
) : Function0<Unit> {
    override fun invoke() {
        eventListener.onPositiveButtonClick()
        module.traceRiskVerify(traceType.element, 16)
    }
}
