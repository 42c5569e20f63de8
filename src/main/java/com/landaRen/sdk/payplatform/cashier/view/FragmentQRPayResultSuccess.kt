package com.landaren.sdk.payplatform.cashier.view

import com.landaren.sdk.payplatform.cashier.CashierConfig

//支付成功回调
object FragmentQRPayResultSuccess : () -> Unit {
    /**
     * Reports payment success through the shared CashierConfig callback.
     */
    override fun invoke() {
        CashierConfig.callBackResultSuccess()
    }

}
