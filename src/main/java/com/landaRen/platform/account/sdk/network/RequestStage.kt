package com.landaren.platform.account.sdk.network

/**
 * What a request's loading indicator stands for.
 */
enum class RequestStage(val value: Int) {
    LOGIN(1),
    VERIFY(2),
}
