package com.landaren.sdk.payplatform.cashier.viewmodel

import android.graphics.drawable.Drawable
import com.landaren.sdk.payplatform.cashier.viewmodel.base.SubStatus

/**
 * 二维码View控制SubStatus
 */

sealed class QRViewStatus(drawable: Drawable?) : SubStatus<Drawable?>(drawable) {
    /**
     * Loading and error states carry no drawable; only success holds the rendered QR image.
     */
    class QRGeneralLoading() : QRViewStatus(null)

    class QRGeneralError() : QRViewStatus(null)

    class QROutDatedError() : QRViewStatus(null)

    class QRGeneralSuccess(drawable: Drawable) : QRViewStatus(drawable)
}
