package com.landaren.sdk.payplatform.cashier.viewmodel

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Thin wrapper that builds the QR code drawable from the given path.
 */
internal fun VMQRPayContainer.generalQRCodeDrawable(path: String, context: Context): Drawable? {
    return generateQRCodeDrawable(path, context)
}
