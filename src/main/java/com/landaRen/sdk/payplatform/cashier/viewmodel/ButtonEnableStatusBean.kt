package com.landaren.sdk.payplatform.cashier.viewmodel

/**
 * 支付按钮和关闭按钮是否可点击状态
 */
internal data class ButtonEnableStatusBean(
    val enablePayButton: Boolean = true,
    val enableCloseButton: Boolean = true
)
