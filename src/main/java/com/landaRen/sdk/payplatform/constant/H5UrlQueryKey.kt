package com.landaren.sdk.payplatform.constant

object H5UrlQueryKey {
    const val JWT = "jwt"
    const val LANG = "lang"
    const val CASHIER_ID = "cashier_id"
    const val LIFECYCLE_ID = "lifecycle_id"
    const val SYS_INFO = "sys_info"
    const val ORDER_INFO = "order_info"
    const val WECHAT_AVAILABLE = "wechat_available"
    const val ALIPAY_AVAILABLE = "alipay_available"
    const val WECHAT_APP_ID = "wechat_app_id"
    const val GAME_BIZ = "game_biz"
    /**
     * The constant name and its query key differ, so look the key up by the constant name, not by
     * the string.
     */
    const val USER_MARKETING_AB_RESULT = "disable_market"
    const val FOLD_OTHER_AB_RESULT = "fold_other"

}
