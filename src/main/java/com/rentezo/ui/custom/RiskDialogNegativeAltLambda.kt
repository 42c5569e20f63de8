package com.rentezo.ui.custom

import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import kotlin.jvm.internal.Ref

/**
 * Same behaviour as RiskDialogNegativeLambda: notify negative, then trace 17 with the current
 * traceType.element value.
 */
class RiskDialogNegativeAltLambda(
    private val eventListener: IPorteDialogEventListener,
    private val module: PorteCustomModule,
    private val traceType: Ref.IntRef,
) : Function0<Unit> {
    override fun invoke() {
        eventListener.onNegativeButtonClick()
        module.traceRiskVerify(traceType.element, 17)
    }
}
