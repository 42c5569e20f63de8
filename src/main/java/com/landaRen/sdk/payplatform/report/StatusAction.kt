package com.landaren.sdk.payplatform.report

/**
 * The status values of the pay platform's status report.
 */
enum class StatusAction(val value: String) {
    RECEIVE_PAY_REQUEST("receive_pay_request"),
    CREATE_ORDER_START("create_order"),
    CREATE_SUCCESS("create_success"),
    CREATE_FAIL("create_fail"),
    THIRD_PAY_SUCCESS("third_pay_success"),
    CHECK_ORDER_SUCCESS("check_order_success"),
    THIRD_PAY_FAIL("third_pay_fail"),
    CHECK_ORDER_FAIL("check_order_fail"),
    FINAL_PAY_SUCCESS("final_pay_success"),
    FINAL_PAY_FAIL("final_pay_fail"),
    REQUEST_TOKEN_RESULT("token_request_result"),
    CHECK_ORDER_START("check_order_start"),
    CHECK_ORDER_END("check_order_end")
}
