package com.landaren.sdk.payplatform.report

/**
 * Parameter keys for the ACTION_NAME click event.
 */
internal object ClickActionConst {

    const val PAY_NUM = "pay_num"

    const val CHOICE = "choice"

    const val SELECT_TYPE = "select_type"

    const val CLICK = "click"

    const val ACTION_NAME = "pay_platform_click"
}
