package com.landaren.sdk.payplatform.h5log

/**
 * Stage names sent with H5 logs; the strings are matched on the receiving side, so changing a
 * value splits one stage's records across two names.
 */
object H5LogStageConst {

    /**
     * Name of the stage field itself, kept apart from the stage values below.
     */
    const val KIBANA_STAGE_NAME = "pay_platform_stage"

    // -------------------------------------------------------
    // 共用 param key
    const val STAGE_PARAM = "stage_param"

    // -------------------------------------------------------
    // cashier stage
    // 基础阶段

    /**
     * 点击支付
     */
    const val STAGE_START_PAY = "start_pay_click"

    /**
     * 拉起 cashier
     */
    const val STAGE_RECEIVE_PAY = "receive_pay"

    /**
     * cashier 最终支付结果
     */
    const val STAGE_FINAL_PAY_RESULT = "final_pay_result"

    /**
     * 获取支付方式列表成功
     */
    const val STAGE_NATIVE_REQUEST_PAY_LIST_SUCCESS = "native_request_pay_list_success"

    /**
     * 获取支付方式列表失败
     */
    const val STAGE_NATIVE_REQUEST_PAY_LIST_FAILED = "native_request_pay_list_failed"

    /**
     * cashier 捕获错误
     */
    const val STAGE_CASHIER_PROCESS_ERROR = "cashier_catch_error"

    // -------------------------------------------------------
    // 关键环节
    /**
     * H5 主动拉起支付
     */
    const val STAGE_H5_CASHIER_CALL_PAY = "h5_cashier_call_pay"

    /**
     * 拉起微信支付时检查微信安装状态
     */
    const val STAGE_CASHIER_CALL_WECHAT_PAY_WECHAT_INSTALL_STATE = "cashier_call_wechat_install_state"

    /**
     * H5条件下没有安装微信拉起失败
     */
    const val STAGE_H5_CASHIER_CALL_WECHAT_NOT_INSTALL = "h5_cashier_call_wechat_not_install"

    /**
     * native条件下更改支付方式
     */
    const val STAGE_NATIVE_CASHIER_CHANGE_SELECT = "native_cashier_change_select"

    /**
     * native条件下没有安装微信拉起失败
     */
    const val STAGE_NATIVE_CASHIER_CALL_WECHAT_NOT_INSTALL = "native_cashier_call_wechat_not_install"


    // -------------------------------------------------------
    // 细节阶段
    /**
     * cashier 异常捕捉
     */
    const val STAGE_CASHIER_CATCH_EXCEPTION = "cashier_catch_exception"

    /**
     * cashier activity 重建
     */
    const val STAGE_CASHIER_ACTIVITY_REBUILD = "cashier_activity_rebuild"

    /**
     * 创建订单成功
     */
    const val STAGE_CREATE_ORDER_SUCCESS = "native_create_order_success"

    /**
     * 获取订单号失败
     */
    const val STAGE_CREATE_ORDER_FAILED = "native_create_order_failed"

    /**
     * 展示 native
     */
    const val STAGE_SHOW_NATIVE = "show_native_cashier"

    /**
     * 展示 native 成功
     */
    const val STAGE_SHOW_NATIVE_SUCCESS = "show_native_cashier_success"

    /**
     * 展示 H5 Cashier
     */
    const val STAGE_SHOW_H5 = "show_h5_cashier"

    /**
     * 展示 H5 Cashier 成功
     */
    const val STAGE_H5_CASHIER_SHOW_SUCCESS = "show_h5_cashier_success"

    /**
     * 展示 H5 Cashier 失败
     */
    const val STAGE_H5_CASHIER_SHOW_FAILED = "show_h5_cashier_failed"

    /**
     * 展示 QRcode Cashier 成功
     */
    const val STAGE_SHOW_QR_SUCCESS = "show_qr_cashier_success"

    /**
     * 展示 QRcode Cashier 失败
     */
    const val STAGE_SHOW_QR_FAILED = "show_qr_cashier_failed"

    /**
     * 扫码后支付成功
     */
    const val STAGE_QR_PAY_SUCCESS = "qr_pay_success"

    /**
     * 第三方支付结果
     */
    const val STAGE_THIRD_PAY_RESULT = "third_pay_result"

    /**
     * activity 销毁后收到第三方支付回调
     */
    const val STAGE_THIRD_CALLBACK_AFTER_ACTIVITY_DESTROY = "third_callback_after_activity_destroy"

    /**
     * 开始第三方支付
     */
    const val STAGE_START_THIRD_PAY = "start_third_pay"

    /**
     * 申请微信H5支付
     */
    const val STAGE_START_THIRD_PAY_H5_WECHAT = "start_third_pay_h5_wechat"

    /**
     * 申请微信H5支付发生 LoadError
     */
    const val STAGE_START_THIRD_PAY_H5_WECHAT_LOAD_ERROR =
        "start_third_pay_h5_wechat_load_error"

    /**
     * 申请微信H5支付发生 Intent 错误
     */
    const val STAGE_START_THIRD_PAY_H5_WECHAT_INTENT_ERROR =
        "start_third_pay_h5_wechat_intent_error"

    /**
     * 唤起微信APP支付失败
     */
    const val STAGE_START_WECHAT_PAY_FAILED = "start_wechat_pay_failed"

    /**
     * 微信APP支付，WechatActivity onCreate 阶段
     */
    const val STAGE_WECHAT_APP_PAY_WECHAT_ACTIVITY_ON_CREATE =
        "wechat_app_pay_wechat_activity_on_create"

    /**
     * 微信APP支付，WechatActivity onNewIntent 阶段
     */
    const val STAGE_WECHAT_APP_PAY_WECHAT_ACTIVITY_ON_NEW_INTENT =
        "wechat_app_pay_wechat_activity_on_new_intent"

}
