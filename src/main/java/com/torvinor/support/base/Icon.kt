package com.torvinor.support.base

import android.text.TextUtils

object Icon {

    /**
     * Normalises a bare file name to the sdk/img/ asset path, e.g. "a.png" becomes
     * "sdk/img/a.png", while "sdk/img/a.png" is returned as is; an empty name yields "".
     */
    fun getIcon(subName: String): String {
        if (TextUtils.isEmpty(subName)) {
            return ""
        }
        return if(subName.startsWith(PATH)){
            return subName
        }else{
            PATH + subName
        }
    }

    /**
     * Every asset constant below is built from this prefix, so changing it moves all of them and
     * changes what getIcon treats as already prefixed.
     */
    const val PATH = "sdk/img/"

    //alert框图标
    const val BG_PRIMARY = "${PATH}m_alert_bg_primary_default.png"
    const val BG_SECONDARY = "${PATH}m_alert_bg_secondary_default.png"

    // 登陆banner
    const val BG_LOGIN_BANNER = "${PATH}m_loginbanner_bg_default.png"

    // 按钮图标
    /**
     * 主要按钮默认状态
     */
    const val BTN_PRIMARY = "${PATH}m_btn_primary_default.png"

    /**
     * 主要按钮点击状态
     */
    const val BTN_PRIMARY_PRESSED = "${PATH}m_btn_primary_pressed.png"

    /**
     * 主要按钮不可用状态
     */
    const val BTN_PRIMARY_DISABLE = "${PATH}m_btn_primary_disable.png"

    /**
     * 次要按钮默认状态
     */
    const val BTN_SECONDARY = "${PATH}m_btn_secondary_default.png"

    /**
     *  次要按钮点击状态
     */
    const val BTN_SECONDARY_PRESSED = "${PATH}m_btn_secondary_pressed.png"

    /**
     * 次要按钮不可用状态
     */
    const val BTN_SECONDARY_DISABLE = "${PATH}m_btn_secondary_disable.png"

    //同意须知radiobtn
    const val RADIO_BTN = "${PATH}radiobtn_default.png"
    const val RADIO_BTN_PRESSED = "${PATH}radiobtn_pressed.png"

    const val LOGO = "${PATH}img_logo_default.png"

    // 输入框背景图
    const val BG_INPUT_DEFAULT = "${PATH}m_input_bg_default.png"
    const val BG_INPUT_ACTIVE = "${PATH}m_input_bg_active.png"

    // 登陆方式图标
    const val LOGIN_ACCOUNT = "${PATH}login_method_account_default.png"
    const val LOGIN_ACCOUNT_PRESSED = "${PATH}login_method_account_pressed.png"
    const val LOGIN_TAPTAP = "${PATH}login_method_taptap_default.png"
    const val LOGIN_TAPTAP_PRESSED = "${PATH}login_method_taptap_pressed.png"
    const val LOGIN_EMAIL = "${PATH}login_method_email_default.png"
    const val LOGIN_EMAIL_PRESSED = "${PATH}login_method_email_pressed.png"
    const val LOGIN_QUICKSTART = "${PATH}login_method_quickstart_default.png"
    const val LOGIN_QUICKSTART_PRESSED = "${PATH}login_method_quickstart_pressed.png"

    // 顶部右上角按钮图标
    const val NAV_BACK = "${PATH}nav_back_default.png"
    const val NAV_BACK_PRESSED = "${PATH}nav_back_pressed.png"
    const val NAV_HELP = "${PATH}nav_help_default.png"
    const val NAV_HELP_PRESSED = "${PATH}nav_help_pressed.png"
    const val NAV_CLOSE = "${PATH}nav_close_default.png"
    const val NAV_CLOSE_PRESSED = "${PATH}nav_close_pressed.png"
    // 输入框清空按钮
    const val INPUT_CLEAN = "${PATH}input_clean_default.png"
    const val INPUT_CLEAN_PRESSED = "${PATH}input_clean_pressed.png"
    // 弹窗图标
    const val STATE_FAILURE = "${PATH}states_failure_default.png"
    const val DESCRIPTION_ALERT = "${PATH}description_alert_default.png"

    /**
     * Unlike the others, this is a bare resource name without PATH, so it must not go through
     * getIcon.
     */
    const val NOTICE_ICON_LOCAL_NAME="jpush_notification_icon"
    const val NOTICE_PIC_CLOSE= "${PATH}popimage_close_default.png"

    // 密码输入框图标
    const val INPUT_HIDE =  "${PATH}input_hide_default.png";
    const val INPUT_SHOW =  "${PATH}input_show_default.png";

    const val CHECKBOX =  "${PATH}checkbox_default.png";
    const val CHECKBOX_SELECTED =  "${PATH}checkbox_pressed.png";

    // 权限引导图片标
    const val PERMISSION_TIPS_ICON = "${PATH}permission_tips_icon_default.png"

    // 二维码共用图标
    const val SCAN_BORDER = "${PATH}scan_border_default.png"
    const val SCAN_CLOSE = "${PATH}scan_close_default.png"
    const val SCAN_LINE = "${PATH}scan_line_default.png"

    //下拉框
    const val BG_ACCOUNT_LIST = "${PATH}m_account_list_bg_default.png"
    const val BG_ACCOUNT_LIST_PRESSED = "${PATH}m_account_list_bg_pressed.png"

    // PS4
    const val PS4_CIRCLE = "${PATH}ps4_circle_default.png"
    const val PS4_CROSS = "${PATH}ps4_cross_default.png"
    const val PS4_L1 = "${PATH}ps4_l1_default.png"
    const val PS4_R1 = "${PATH}ps4_r1_default.png"

    // PS5
    const val PS5_CIRCLE = "${PATH}ps5_circle_default.png"
    const val PS5_CROSS = "${PATH}ps5_cross_default.png"
    const val PS5_L1 = "${PATH}ps5_l1_default.png"
    const val PS5_R1 = "${PATH}ps5_r1_default.png"

    // XBOX
    const val XBOX_A = "${PATH}xbox_a_default.png"
    const val XBOX_B = "${PATH}xbox_b_default.png"
    const val XBOX_LB = "${PATH}xbox_lb_default.png"
    const val XBOX_RB = "${PATH}xbox_rb_default.png"

    // Webview
    const val WEBVIEW_NAV_BG = "${PATH}webview_nav_default.png"

    const val WEBVIEW_NAV_BACK = "${PATH}webview_nav_left_default.png"
    const val WEBVIEW_NAV_BACK_PRESSED = "${PATH}webview_nav_left_pressed.png"
    /**
     * The double underscore is part of the constant's name; callers reference it spelled this way.
     */
    const val WEBVIEW_NAV_BACK__DISABLE = "${PATH}webview_nav_left_disable.png"

    const val WEBVIEW_NAV_NEXT = "${PATH}webview_nav_right_default.png"
    const val WEBVIEW_NAV_NEXT_PRESSED = "${PATH}webview_nav_right_pressed.png"
    const val WEBVIEW_NAV_NEXT_DISABLE = "${PATH}webview_nav_right_disable.png"

    const val WEBVIEW_NAV_CLOSE = "${PATH}webview_nav_close_default.png"
    const val WEBVIEW_NAV_CLOSE_PRESSED = "${PATH}webview_nav_close_pressed.png"

    const val WEBVIEW_NAV_REFRESH = "${PATH}webview_nav_refresh_default.png"
    const val WEBVIEW_NAV_REFRESH_PRESSED = "${PATH}webview_nav_refresh_pressed.png"

    const val WEBVIEW_BG = "${PATH}webview_bg_default.png"

    const val WEBVIEW_LOADING = "${PATH}webview_loading_default.png"
    const val DBG_LOADING = "${PATH}loading_dbg_default.png"
}
