package com.rentezo.ui.custom

import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import kotlin.jvm.internal.Ref

/**
 * Same behaviour as RiskDialogPositiveLambda: notify positive, then trace 16 with the current
 * traceType.element value.
 */
class RiskDialogPositiveAltLambda(
    private val eventListener: IPorteDialogEventListener,
    private val module: PorteCustomModule,
    private val traceType: Ref.IntRef,
) : Function0<Unit> {
    override fun invoke() {
        eventListener.onPositiveButtonClick()
        module.traceRiskVerify(traceType.element, 16)
    }
}
