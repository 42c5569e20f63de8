package com.rentezo.ui.custom

import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import kotlin.jvm.internal.Ref

/**
 * Negative dialog callback; reads traceType.element when invoked and traces code 17, matching the
 * other cancel paths.
 */
class RiskDialogNegativeLambda(
    private val eventListener: IPorteDialogEventListener,
    private val module: PorteCustomModule,
    private val traceType: Ref.IntRef,
) : Function0<Unit> {
    override fun invoke() {
        eventListener.onNegativeButtonClick()
        module.traceRiskVerify(traceType.element, 17)
    }
}
