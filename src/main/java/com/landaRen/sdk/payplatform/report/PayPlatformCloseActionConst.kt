package com.landaren.sdk.payplatform.report

internal object PayPlatformCloseActionConst {

    const val ACTION_NAME = "pay_platform_close"

    const val CLOSE_FOR_INTERNAL = "internal"

    const val CLOSE_FOR_EXTERNAL = "external"

    const val PAY_PLATFORM_CLOSE_TYPE = "stage"
}
