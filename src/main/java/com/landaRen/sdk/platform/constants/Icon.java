package com.landaRen.sdk.platform.constants;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Asset paths for SDK images. Constants built from BASE lose that prefix in getIconPath; constants
 * under PATH keep their full path.
 */
public class Icon {
    public static RuntimeDirector m__m;
    /**
     * Resolves an asset path to an icon through the combo support Icon loader. When a hotfix
     * redirect is active for slot 0, the dispatched result is returned instead and the local
     * lookup is skipped.
     */
    public static String getIconPath(String source) {
        RuntimeDirector runtimeDirector = Icon.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (String) runtimeDirector.invocationDispatch(0, null, source);
        }
        // String.replace removes every occurrence of BASE, not only a leading one. For example,
        // BASE + "close.png" becomes "close.png". A PATH-based value such as
        // "sdk/img/nav_back_default.png" does not contain BASE, so it passes through unchanged. A
        // null source throws here, once no redirect has taken over.
        return com.torvinor.support.base.Icon.INSTANCE.getIcon(source.replace(BASE, ""));
    }

    /**
     * Prefix for the newer image set. It is not stripped by getIconPath, so the loader must accept
     * these full paths.
     */
    public static final String PATH = "sdk/img/";
    /**
     * Some entries below spell the BASE prefix out literally instead of using the BASE constant.
     * getIconPath strips them the same way, because only the string value is compared.
     */
    public static final String BTN = "sdk/image/mdk/normal/btn.9.png";
    public static final String BTN_FRAME = "sdk/image/mdk/normal/btn_frame.9.png";
    public static final String BTN_FRAME_PRESSED = "sdk/image/mdk/normal/btn_frame_pressed.9.png";
    public static final String BTN_UNCLICK = "sdk/image/mdk/normal/btn_unclick.9.png";
    public static final String BTN_TWO = "sdk/image/mdk/normal/btn_two.9.png";
    public static final String BTN_PRESSED = "sdk/image/mdk/normal/btn_pressed.9.png";
    public static final String BTN_TWO_PRESSED = "sdk/image/mdk/normal/btn_two_pressed.9.png";
    public static final String BG = "sdk/image/mdk/normal/bg.9.png";
    public static final String BG_TWO = "sdk/image/mdk/normal/bg_two.9.png";
    public static final String INPUT_BG = "sdk/image/mdk/normal/input_bg.9.png";
    public static final String SELECT_BG = "sdk/image/mdk/normal/select_bg.9.png";

    public static final String WECHAT_GREEN_BG = "sdk/image/mdk/normal/wechat_green_bg.png";
    public static final String WECHAT_WHITE_BG = "sdk/image/mdk/normal/wechat_white_bg.png";
    public static final String WECHAT_PAY_BTN_BG = "sdk/image/mdk/normal/btn_wechat_pay.9.png";
    public static final String WECHAT_PAY_BTN_PRESSED_BG = "sdk/image/mdk/normal/btn_wechat_pay_pressed.9.png";
    public static final String ALIPAY_BLUE_BG = "sdk/image/mdk/normal/alipay_blue_bg.png";
    public static final String ALIPAY_WHITE_BG = "sdk/image/mdk/normal/alipay_white_bg.png";
    public static final String ALIPAY_PAY_BTN_BG = "sdk/image/mdk/normal/btn_alipay.9.png";
    public static final String ALIPAY_PAY_BTN_PRESSED_BG = "sdk/image/mdk/normal/btn_alipay_pressed.9.png";
    public static final String HUA_BEI_BLUE_BG = "sdk/image/mdk/normal/huabei_blue_bg.png";
    public static final String HUA_BEI_WHITE_BG = "sdk/image/mdk/normal/huabei_white_bg.png";


    /**
     * Changing this value changes what getIconPath strips. Every entry written as a literal
     * "sdk/image/mdk/normal/..." must keep matching it, or those entries reach the loader with the
     * prefix still attached.
     */
    public static final String BASE = "sdk/image/mdk/normal/";

    public static final String TITLE = BASE + "logo.png";
    public static final String CLOSE = BASE + "close.png";

    //web
    public static final String WEB_CLOSE_DEPRECATED = BASE + "";
    public static final String WEB_REFRESH_DEPRECATED = BASE + "";
    public static final String WEB_BACK_DEPRECATED = BASE + "";
    public static final String WEB_NEXT_DEPRECATED = BASE + "";
    public static final String WEB_NEXT_GRAY_DEPRECATED = BASE + "";
    public static final String WEB_BACK_GRAY_DEPRECATED = BASE + "";
    public static final String WEB_CLOSE_PRESSED = BASE + "web_close_pressed.png";
    public static final String WEB_BACK_PRESSED = BASE + "web_back_pressed.png";
    public static final String WEB_CLOSE = BASE + "web_close.png";
    public static final String WEB_BACK = BASE + "web_back.png";


    public static final String ACCOUNT = BASE + "select_account.png";
    public static final String MYS = BASE + "select_mibbs.png";
    public static final String TAP_TAP = BASE + "select_taptap.png";
    public static final String GUEST = BASE + "select_guest.png";
    public static final String ACCOUNT_PRESSED = BASE + "select_account_pressed.png";
    public static final String MYS_PRESSED = BASE + "select_mibbs_pressed.png";
    public static final String TAP_TAP_PRESSED = BASE + "select_taptap_pressed.png";
    public static final String GUEST_PRESSED = BASE + "select_guest_pressed.png";
    public static final String ACCOUNT_LIST_DELETE = BASE + "account_list_delete.png";

    public static final String BACK = BASE + "back.png";
    public static final String CLOSE_GRAY = BASE + "close_gray.png";
    public static final String SELECT_DOWN = BASE + "select_down.png";
    public static final String SELECT_UP = BASE + "select_up.png";

    public static final String AUTO_LOGIN_LOADING = BASE + "auto_login_loading.png";
    public static final String BTN_PRIMARY = "sdk/img/m_btn_primary_default.png";
    public static final String BTN_PRIMARY_PRESSED = "sdk/img/m_btn_primary_pressed.png";
    public static final String BTN_PRIMARY_DISABLE = "sdk/img/m_btn_primary_disable.png";
    public static final String BTN_SECONDARY = "sdk/img/m_btn_secondary_default.png";
    public static final String BTN_SECONDARY_PRESSED = "sdk/img/m_btn_secondary_pressed.png";
    public static final String BTN_SECONDARY_DISABLE = "sdk/img/btn_secondary_disable.png";
    public static final String INFO_BG = PATH + "m_info_bg_default.png";
    public static final String LOADING_DBG = PATH + "loading_dbg_default.png";
    public static final String LOADING_WBG = PATH + "loading_wbg_default.png";
    public static final String BG_PRIMARY = PATH + "m_alert_bg_primary_default.png";
    public static final String BG_SECONDARY = PATH + "m_alert_bg_secondary_default.png";
    public static final String STATE_FAILURE = PATH + "states_failure_default.png";
    public static final String STATE_SUCCESS = PATH + "states_success_default.png";
    public static final String STATE_WARNING = PATH + "states_warning_default.png";
    public static final String BG_INPUT_DEFAULT = PATH + "m_input_bg_default.png";
    public static final String BG_INPUT_ACTIVE = PATH + "m_input_bg_pressed.png";
    public static final String BG_LOGIN_BANNER = PATH + "m_loginbanner_bg_default.png";
    public static final String LOGIN_TIME = PATH + "login_method_time_default.png";
    public static final String LOGIN_USER = PATH + "login_method_username_default.png";
    public static final String LOGIN_PHONE = PATH + "login_method_phonenum_default.png";
    public static final String LOGIN_ACCOUNT = PATH + "login_method_account_default.png";
    public static final String LOGIN_EMAIL = PATH + "login_method_email_default.png";
    public static final String LOGIN_MYS = PATH + "login_method_mibbs_default.png";
    public static final String LOGIN_TAPTAP = PATH + "login_method_taptap_default.png";
    public static final String LOGIN_QUICKSTART = PATH + "login_method_quickstart_default.png";
    public static final String LOGIN_USER_PRESSED = PATH + "login_method_username_pressed.png";
    public static final String LOGIN_PHONE_PRESSED = PATH + "login_method_phonenum_pressed.png";
    public static final String LOGIN_ACCOUNT_PRESSED = PATH + "login_method_account_pressed.png";
    public static final String LOGIN_EMAIL_PRESSED = PATH + "login_method_email_pressed.png";
    public static final String LOGIN_MYS_PRESSED = PATH + "login_method_mibbs_pressed.png";
    public static final String LOGIN_TAPTAP_PRESSED = PATH + "login_method_taptap_pressed.png";
    public static final String LOGIN_QUICKSTART_PRESSED = PATH + "login_method_quickstart_pressed.png";

    public static final String BG_ACCOUNT_LIST = PATH + "m_account_list_bg_default.png";
    public static final String BG_ACCOUNT_VIEW = PATH + "m_lastlogin_bg_default.png";
    public static final String TOAST_LOADING = PATH + "toast_loading_default.png";
    public static final String RADIO_BTN = PATH + "radiobtn_default.png";
    public static final String RADIO_BTN_PRESSED = PATH + "radiobtn_pressed.png";
    public static final String SCAN_LINE = PATH + "scan_line_default.png";
    public static final String SCAN_CLOSE = PATH + "scan_close_default.png";

    public static final String CLEAR = BASE + "clear.png";
    public static final String DELETE = BASE + "delete.png";
    public static final String EYES_OPEN = BASE + "eyes_open.png";
    public static final String EYES_CLOSE = BASE + "eyes_close.png";
    public static final String QUESTION = BASE + "question.png";

    public static final String ARROW_DOWN = PATH + "lastlogin_down_default.png";
    public static final String ARROW_UP = PATH + "lastlogin_up_default.png";
    public static final String ARROW_DOWN_PRESSED = PATH + "lastlogin_down_pressed.png";
    public static final String ARROW_UP_PRESSED = PATH + "lastlogin_up_pressed.png";

    public static final String CHECKBOX = PATH+"checkbox_default.png";
    public static final String CHECKBOX_SELECTED = PATH+"checkbox_selected.png";

    public static final String UA_UNSELECTED = BASE + "unselected.png";
    public static final String UA_SELECTED = BASE + "selected.png";
    public static final String SHIREN_LOADING = BASE + "shiren_loading.png";
    public static final String PAY_BTN_LOADING = BASE + "pay_btn_loading.png";
    public static final String SELECT_PHONE = BASE + "select_phone.png";
    public static final String SELECT_EMAIL = BASE + "select_email.png";
    public static final String SELECT_USERNAME = BASE + "select_username.png";
    public static final String SELECT_TIME = BASE + "select_time.png";
    public static final String SELECT_PHONE_PRESSED = BASE + "select_phone_pressed.png";

    public static final String PAYMENT_WECHAT = PATH + "payment_wechat_default.png";
    public static final String PAYMENT_ALIPAY = PATH + "payment_alipay_default.png";
    public static final String PAYMENT_HUABEI = PATH + "payment_huabei_default.png";
    public static final String PAY_QUESTION = BASE + "pay_question.png";
    public static final String PAY_SELECTED = BASE + "pay_selected.png";
    public static final String PAY_UNSELECTED = BASE + "pay_unselected.png";
    public static final String PAY_FAILED = BASE + "pay_failed.png";
    public static final String PAY_LOADING = BASE + "pay_loading.png";
    public static final String PAY_SUCCESS = BASE + "pay_success.png";
    public static final String PAY_TIME_OUT = BASE + "pay_time_out.png";

    public static final String NAV_CLOSE = PATH + "nav_close_default.png";
    public static final String NAV_BACK = PATH + "nav_back_default.png";
    public static final String NAV_HELP = PATH + "nav_help_default.png";

    public static final String NAV_CLOSE_PRESSED = PATH + "nav_close_pressed.png";
    public static final String NAV_BACK_PRESSED = PATH + "nav_back_pressed.png";
    public static final String NAV_HELP_PRESSED = PATH + "nav_help_pressed.png";
    public static final String LOGO = PATH + "img_logo_default.png";

    public static final String INPUT_CLEAN = PATH + "input_clean_default.png";
    public static final String INPUT_SHOW = PATH + "input_show_default.png";
    public static final String INPUT_HIDE = PATH + "input_hide_default.png";
    public static final String INPUT_CLEAN_PRESSED = PATH + "input_clean_pressed.png";
    public static final String INPUT_SHOW_PRESSED = PATH + "input_show_pressed.png";
    public static final String INPUT_HIDE_PRESSED = PATH + "input_hide_pressed.png";


    /**
     * Bare file names with no directory prefix; getIconPath leaves them unchanged.
     */
    public static class Ext {
        public static final String BG = "bg.png";
        public static final String TIPS_BG = "tips_bg.png";

        public static final String INPUT_BG = "input_bg.png";
        public static final String BTN = "btn.png";
    }
}
