package com.landaren.sdk.payplatform.cashier

/**
 * installedPayApps reports these Int values, so changing a value changes what it reports.
 */
enum class PayAppInstallState(val value: Int) {
    PayAppNone(0), PayAppWechat(1), PayAppAlipay(2),
}
