package com.landaren.sdk.payplatform.constant

enum class AliPaySDKErrorTip(val value: String) {
    /**
     * 通用提示语
     */
    ERROR_FOR_ALIPAY_COMMON_TIP("支付已取消");

    companion object {
        /**
         * The code argument is never read, so every result code gives the same cancel tip.
         */
        fun toTip(code: String): String {
            // Every result code maps to the same common tip
            return ERROR_FOR_ALIPAY_COMMON_TIP.value
        }
    }
}
