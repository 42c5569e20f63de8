package com.landaren.sdk.payplatform.constant

enum class WeChatSDKPayErrorTip(val value: String) {
    ERROR_FOR_WX_PAY_PARAM_INVALID("网络异常，请稍后重试"),
    ERROR_FOR_WECHAT_NOTICE_RETRY("网络异常，请重新发起支付"),
    ERROR_FOR_THIRD_PAY_NOT_SUCCESS("支付已取消");

    companion object {

        // Maps a WeChat SDK pay error code to the tip shown to the user; unknown codes count as cancelled.
        fun toTip(code: String): String {
            // "-1" shares the retry tip with 7801, and every other code reads as cancelled.
            return when (code) {
                "7800" -> ERROR_FOR_WX_PAY_PARAM_INVALID.value
                "7801", "-1" -> ERROR_FOR_WECHAT_NOTICE_RETRY.value
                else -> ERROR_FOR_THIRD_PAY_NOT_SUCCESS.value
            }
        }
    }
}
