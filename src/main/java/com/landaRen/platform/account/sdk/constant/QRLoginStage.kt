/*
 * QR login risk-verify stages 1 to 7: dialog, choice, view opened or closed, then result.
 */
package com.landaren.platform.account.sdk.constant

enum class QRLoginStage(val stage: Int) {
    OPEN_RISK_VERIFY_DIALOG(1),
    CLICK_RISK_VERIFY_CONFIRM(2),
    CLICK_RISK_VERIFY_CANCEL(3),
    OPEN_RISK_VERIFY_VIEW(4),
    CLOSE_RISK_VERIFY_VIEW(5),
    RISK_VERIFY_SUCCEED(6),
    RISK_VERIFY_FAILED(7),
}
