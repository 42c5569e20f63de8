package com.torvinor.module.pay.platform.impl.pay

import com.landaren.combo.base.IInvokeCallback

/**
 * User backed out during order creation: reports -108 and drops the preloaded page.
 */
class CreateOrderFlowUserCancel(
    private val callback: IInvokeCallback,
    private val executor: AbstractPayExecutor
) : Function1<String?, Unit> {
    /**
     * A null msg appears as "null" in the text.
     */
    override fun invoke(msg: String?) {
        callback.callback(
            -108,
            "mdk pay cancel createOrder cancel $msg"
        )
        executor.clearPreloadWeb()
    }

}
