package com.landaren.sdk.payplatform.constant

/**
 * Declaration order follows stage, so each stage equals its ordinal, from 0 to 6.
 */
enum class ThirdPayLifeCycle(val stage: Int) {
    THIRD_PAY_NO_CALL(0),
    START_THIRD_PAY(1),
    THIRD_PAY_SUCCESS(2),
    THIRD_PAY_NOT_SUCCESS(3),
    THIRD_PAY_CHECK_ORDER(4),
    THIRD_PAY_FLOW_FINISHED(5),
    CHECK_ORDER_RESUME_FAILED(6);
}
