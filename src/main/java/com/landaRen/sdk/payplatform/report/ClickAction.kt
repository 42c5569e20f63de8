package com.landaren.sdk.payplatform.report

/**
 * The value strings are what gets reported; names may change but values must not.
 */
internal enum class ClickAction(val value: String) {
    /**
     * 点击切换付款方式点击事件
     */
    SWITCH_PAY("switch_pay"),

    /**
     * 点击付款按钮
     */
    CONFIRM_PAY("confirm_pay"),

    /**
     * 点击折叠区域，弹出和关闭折叠区域
     */
    SELECT_FOLD("select_fold"),

    /**
     * 切换刷新二维码上报
     */
    RELOAD_CODE("reload_code"),

    /**
     * 重新生成二维码上报
     */
    RELOAD_ERROR("error_reload"),

    /**
     * 标记为已感知二维码过期
     */
    QRCODE_PAGE_BACK("code_page_back"),

    /**
     * 点击关闭页面，主动关闭（点击左上角返回）
     */
    CLOSE_CASHIER("close")
}
