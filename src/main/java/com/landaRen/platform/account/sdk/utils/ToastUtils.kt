package com.landaren.platform.account.sdk.utils

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper

object ToastUtils {

    fun show(text: String) {
        // Does nothing before the application context is set or when no toast handler is
        // registered.
        val applicationContext = PorteInfo.applicationContext ?: return
        if (text.isEmpty()) {
            return
        }
        PorteCustomUIHelper.toastHandler?.invoke(applicationContext, text)
    }
}
