package com.landaren.sdk.payplatform.cashier.view

import com.landaren.sdk.payplatform.cashier.CashierConfig

//支付成功回调
object FragmentQRPayDealSuccess3 : () -> Unit {
    /**
     * Reports payment success through the shared CashierConfig callback.
     */
    override fun invoke() {
        CashierConfig.callBackResultSuccess()
    }

}
