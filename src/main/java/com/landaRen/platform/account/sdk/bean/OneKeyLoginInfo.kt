package com.landaren.platform.account.sdk.bean

/**
 * The local phone number found for one-key login, masked, with its operator's agreement.
 */
data class OneKeyLoginInfo(
    val number: String,
    val telecom: String,
    val protocolName: String,
    val protocolUrl: String,
    val operatorType: String?
)
