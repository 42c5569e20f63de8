package com.landaren.sdk.payplatform.report

internal object PageActionConst {
    const val ACTION_NAME = "pay_platform_view"

    const val PAGE = "page"

    const val CASHIER_ENABLE = "cashier_enable"

    const val SELECT_TYPE = "select_type"

    /**
     * Key name differs from its wire string, "actual_fold_detail".
     */
    const val SHOW_PAY_PLATS = "actual_fold_detail"

    const val SHOW_TYPE = "show_type"

    const val QR_CODE_NAME = "pay_type_name"


}
