package com.torvinor.support.basewebview;

/**
 * Keys of the localized strings shown by the web view.
 */
public class S {

    /**
     * Each constant is a lookup key for the localized text, not the text itself; renaming a value
     * breaks the lookup while renaming the constant does not.
     */
    public static final String TIPS_BUTTON_CONFIRM = "tips_button_confirm";

    public static final String TIPS_REQUEST_PHOTOS_PERMISSION = "tips_request_photos_permission";

    public static final String TIPS_REQUEST_CAMERA_PERMISSION = "tips_request_camera_permission";

    public static final String PERMISSION_GOTO_SETTING_CANCEL = "permission_go_setting_cancel";

    public static final String PERMISSION_GOTO_SETTING_CONFIRM = "permission_go_setting_confirm";

    public static final String CHOOSE_FILE_UPLOAD_CANCEL = "choose_file_upload_cancel";

    /**
     * The upload chooser offers the photos or camera option, with a cancel entry.
     */
    public static final String CHOOSE_FILE_UPLOAD_WAY = "choose_file_upload_way";

    public static final String CHOOSE_FILE_UPLOAD_PHOTOS = "choose_file_upload_photos";

    public static final String CHOOSE_FILE_UPLOAD_CAMERA = "choose_file_upload_camera";

    /**
     * Tip and title shown when photos or camera permission must be granted in system settings.
     */
    public static final String FILE_UPLOAD_SETTING_PHOTOS_TIP = "file_upload_setting_photos_tip";

    public static final String FILE_UPLOAD_SETTING_CAMERA_TIP = "file_upload_setting_camera_tip";

    public static final String FILE_UPLOAD_SETTING_PHOTOS_TITLE = "file_upload_setting_photos_title";

    public static final String FILE_UPLOAD_SETTING_CAMERA_TITLE = "file_upload_setting_camera_title";

    public static final String FILE_UPLOAD_SETTING_CONFIRM = "file_upload_setting_confirm";

    public static final String FILE_UPLOAD_SETTING_CANCEL = "file_upload_setting_cancel";

    /**
     * Shown when a page load times out, with a refresh action and a hint to check the network.
     */
    public static final String NETWORK_TIME_OUT = "network_time_out";

    public static final String REFRESH = "refresh";

    public static final String CHECK_NETWORK = "check_network";


}
