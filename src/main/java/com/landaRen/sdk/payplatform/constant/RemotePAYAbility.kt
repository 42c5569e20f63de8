package com.landaren.sdk.payplatform.constant

/**
 * The remote form is the value string, not the enum name, so keep values unchanged.
 */
enum class RemotePAYAbility(val value: String) {
    APP_PAY("app_pay"),
    H5_PAY("h5_pay"),
    MINI_PROGRAM_PAY("mini_program_pay"),
    JSAPI_PAY("jsapi_pay"),
    QRCODE_PAY("qrcode_pay"),
    GAME_QR_CODE_PAY("game_qrcode_pay");
}
