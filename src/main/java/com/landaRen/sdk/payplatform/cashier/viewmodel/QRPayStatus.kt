package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.viewmodel.base.SubStatus

/**
 * SDK二维码子状态
 */

sealed class QRPayStatus(data: Boolean) : SubStatus<Boolean>(data) {

    /**
     * Carries the boolean payment result inside SubStatus.
     */
    class QRPaySuccess(result: Boolean) : QRPayStatus(result)
}
