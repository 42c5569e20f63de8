package com.landaren.sdk.payplatform.report

/**
 * Tells whether a failure came from this SDK or a third party.
 */
internal enum class FailType(val value: String) {

    /**
     * 自定义错误
     */
    CUSTOM_DEFINED_TYPE("custom"),

    /**
     * 三方异常反馈的错误
     */
    THIRD_DEFINED_TYPE("third")
}
