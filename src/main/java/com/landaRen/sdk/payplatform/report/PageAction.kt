package com.landaren.sdk.payplatform.report

/**
 * Reported page values; QRCODE_SHOW value differs from its name.
 */
internal enum class PageAction(val value: String) {
    /**
     * 收银台页面显示上报
     */
    CASHIER_SHOW("cashier_show"),


    /**
     * 二维码页面显示上报
     */
    QRCODE_SHOW("mobile_code_show"),

    /**
     * 收银台页面加载完成上报
     */
    CASHIER_LOADED("cashier_loaded")
}
