package com.torvinor.module.platform.constants

/**
 * Keys used to look up localized text, not the text shown to the user; each value must exist as a
 * resource name.
 */
object S {
    /**
     * Unlike most keys here, this one has no "combo_" prefix, as do the keys further down.
     */
    const val TIPS_OK = "tips_ok"
    const val CANCEL = "combo_platform_cancel"
    const val ENSURE = "combo_platform_ensure"
    const val ENSURE_EXIT = "combo_platform_ensure_exit"

    const val QRCODE_TITLE = "combo_qrcode_title"
    const val QRCODE_NOTICE_SCAN = "combo_qrcode_notice_scan"
    const val QRCODE_NOTICE_PERMISSION = "combo_qrcode_notice_permission"
    const val QRCODE_SUCCESS = "combo_qrcode_success"
    const val QRCODE_FAILED = "combo_qrcode_failed"

    const val GUEST_SCAN_INVALID = "combo_guest_scan_invalid"
    const val INVALID_QRCODE = "combo_invalid_qrcode"
    const val EXPIRED_QRCODE = "combo_expired_qrcode"

    const val SCAN_TIPS_REQUEST_CAMERA_PERMISSION = "scan_tips_request_camera_permission"
    const val GO_SETTING = "combo_go_setting"

    const val RE_LOGIN = "combo_re_login"

    const val LOGIN_FIRST = "combo_login_first"
    const val ENSURE_LOGIN = "combo_ensure_login"
    const val ENSURE_LOGIN_TIPS = "combo_ensure_login_tips"
    const val ENSURE_LOGIN_TIPS_NEW = "combo_ensure_login_tips_new"
    const val ENSURE_LOGIN_TIPS_RISK = "combo_ensure_login_tips_risk"

    const val ENSURE_LOGOUT = "combo_account_ensure_logout"

    const val NEED_REALNAME = "oversea_realname"
    const val NEED_GUARDIAN = "oversea_guardian"

    // Pay 支付失败文案
    const val PAY_FAILED_COMMON_ERROR = "pay_failed_common_error"

    const val CREATE_ORDER_FAILED = "createOrder_failed"

    // 防沉迷
    const val FATIGUE_REMINDER_TIP="fatigue_reminder_tip"

    // 通知权限
    const val TIPS_FOR_GO_TO_SETTING_NOTIFICATION = "go_to_setting_notification_tips"
    const val REASON_FOR_OPEN_NOTIFICATION = "reason_for_open_notification"

    /**
     *  下一步文案
     */
    const val GO_NEXT = "next"

    const val LIST_TOKEN_REQUEST_FAIL = "list_token_request_fail"

    // account 网络拒绝文案
    const val HTTP_BUSY_429 = "status_code_429"
    /**
     * The lowercase "xx" is part of the key string, so this covers a whole status class rather
     * than one code.
     */
    const val HTTP_BUSY_4xx = "status_code_4xx"
    const val HTTP_BUSY_5xx = "status_code_5xx"

    const val FILE_UPLOAD_SETTING_CAMERA_TITLE = "file_upload_setting_camera_title"
}
