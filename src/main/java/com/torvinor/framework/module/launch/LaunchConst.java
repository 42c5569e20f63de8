package com.torvinor.framework.module.launch;

public interface LaunchConst {

    /**
     * Every action key below is this prefix plus a suffix, so changing it renames all of them at
     * once.
     */
    static final String BASE = "launch_";

    /**
     * Keys are compared as whole strings; for example REQUEST_PERMISSION is
     * "launch_request_permission".
     */
    static final String REQUEST_PERMISSION = BASE + "request_permission";
    static final String SHOW_USER_AGREEMENT = BASE + "show_user_agreement";
    static final String SHOW_USER_AGREEMENT_WITH_PARAMETERS = BASE + "show_user_agreement_with_parameters";
    static final String SHOW_NOTIFICATION = BASE + "show_notification";
    static final String DEL_NOTIFICATION = BASE + "del_notification";
    static final String IS_PERMISSION_OPEN = BASE + "is_permission_open";
    static final String GET_DISK_FREE_SPACE = BASE + "get_disk_free_space";
    static final String OPEN_URL = BASE + "open_url";
    static final String OPEN_NOTIFICATION_SETTING = BASE + "open_notification_setting";
    static final String IS_NOTIFICATION_OPEN = BASE + "is_notification_open";
    static final String CHECK_NOTIFICATION_PERMISSION = BASE + "check_notification_permission";
    static final String ENABLE_AUTO_TEST = BASE + "enable_auto_test";
    static final String ENABLE_UI_AUTO_TEST = BASE + "enable_ui_auto_test";

}
