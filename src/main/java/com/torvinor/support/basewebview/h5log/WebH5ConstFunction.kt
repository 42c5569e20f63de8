package com.torvinor.support.basewebview.h5log

/**
 * Event names passed to WebviewH5Log.h5Report as eventName; the string values are what gets
 * reported, so changing one splits its history under a new name.
 */
object WebH5ConstFunction {

    // js interface
    /**
     * combo_send_to_game
     */
    internal const val ACTIVITY_BRIDGE_JS_SEND_TO_GAME = "webview_js_send_to_game"

    /**
     * combo.send_to_game
     */
    internal const val ACTIVITY_BRIDGE_COMBO_SEND_TO_JS = "webview_combo_send_to_js"

    /**
     * js_call_combo_openPushPermission
     */
    internal const val ACTIVITY_BRIDGE_JS_CALL_COMBO_OPEN_PUSH_SETTING = "webview_js_call_combo_open_push_setting"

    /**
     * js_call_combo_checkPushPermission
     */
    internal const val ACTIVITY_BRIDGE_JS_CALL_COMBO_CHECK_PUSH_PERMISSION = "webview_js_call_combo_check_permission"

    /**
     * WEBVIEW SDK 内部JSBridge方法调用
     */
    internal const val JS_CALL_SHOW_FILE_CHOOSE = "webview_js_call_combo_show_file_choose"
    internal const val JS_CALL_SHOW_FILE_CHOOSE_OPEN_CAMERA_FAILED =
        "webview_js_call_combo_show_file_choose_open_camera_failed"
    internal const val JS_CALL_SHOW_FILE_CHOOSE_OPEN_ALBUM_FAILED =
        "webview_js_call_combo_show_file_choose_open_album_failed"
    internal const val BRIDGE_JS_CALL_COMBO_POST_MESSAGE =
        "webview_js_call_combo_post_message"
    internal const val BRIDGE_JS_CALL_COMBO_MENU_SHARE_CALLBACK =
        "webview_js_call_combo_menu_share_callback"
    internal const val BRIDGE_JS_CALL_COMBO_GET_HTTP_HEADER_CALLBACK =
        "webview_js_call_combo_get_http_header_callback"
    internal const val BRIDGE_JS_CALL_COMBO_DEVICE_FINGER_CALLBACK =
        "webview_js_call_combo_device_finger_callback"
    internal const val BRIDGE_JS_CALL_COMBO_GET_VOLUME_CALLBACK =
        "webview_js_call_combo_get_volume_callback"
    internal const val BRIDGE_JS_CALL_COMBO_GET_SHARE_CHANNEL_CALLBACK =
        "webview_js_call_combo_get_share_channel_callback"

    internal const val BRIDGE_JS_CALL_COMBO_GET_BGM_VOLUME_CALLBACK =
        "webview_js_call_combo_get_bgm_volume_callback"

    internal const val BRIDGE_JS_CALL_COMBO_GET_AUDIO_EFFECTS_VOLUME_CALLBACK =
        "webview_js_call_combo_get_audio_effects_volume_callback"

    internal const val BRIDGE_JS_CALL_COMBO_GET_VOICE_VOLUME_CALLBACK =
        "webview_js_call_combo_get_voice_volume_callback"



    /**
     * WEBVIEW SDK Exception
     */
    internal const val WEBVIEW_EXCEPTION_ON_PARSE_CHOOSE_FILE_URI =
        "webview_exception_on_parse_choose_file_uri"
    internal const val WEBVIEW_EXCEPTION_IN_WEB_REPORT =
        "webview_exception_in_webactivity_report"

    /**
     * WEBVIEW JSBRIDGE PLUGIN
     */
    internal const val INVOKE_APPEND_GLOBAL_USER_AGENT =
        "webview_invoke_append_global_user_agent"
    internal const val INVOKE_PRELOAD =
        "webview_invoke_preload"
    internal const val INVOKE_SET_ZOOM_ENABLED =
        "webview_invoke_set_zoom_enabled"
    /**
     * Kept alongside INVOKE_SET_ZOOM_ENABLED; the two constants have different values and are
     * reported as separate events.
     */
    internal const val INVOKE_SET_ZOOM_ENABLE =
        "webview_invoke_set_zoom_enable"
    internal const val INVOKE_SET_BOUNCES_ENABLED =
        "webview_invoke_set_bounces_enabled"
    internal const val INVOKE_SET_BACK_BUTTON_ENABLED =
        "webview_invoke_set_back_button_enabled"
    internal const val INVOKE_HIDE_NAVIGATION_BAR =
        "webview_invoke_hide_navigation_bar"
    /**
     * The value reads "set_zoom_frame_suport_dpi" although the constant is named
     * INVOKE_SET_FRAME_SUPORT_DPI; reports use the value.
     */
    internal const val INVOKE_SET_FRAME_SUPORT_DPI =
        "webview_invoke_set_zoom_frame_suport_dpi"
    internal const val INVOKE_SET_FRAME =
        "webview_invoke_set_zoom_frame"
    internal const val INVOKE_SHOW =
        "webview_invoke_show"
    internal const val INVOKE_HIDE =
        "webview_invoke_hide"
    internal const val INVOKE_REMOVE =
        "webview_invoke_remove"
    internal const val INVOKE_GET_USER_AGENT =
        "webview_invoke_get_user_agent"
    internal const val INVOKE_APPEND_USER_AGENT =
        "webview_invoke_append_user_agent"
    internal const val INVOKE_SET_USER_AGENT =
        "webview_invoke_set_user_agent"
    internal const val INVOKE_LOAD =
        "webview_invoke_load"
    internal const val INVOKE_CLOSE =
        "webview_invoke_close"
    internal const val INVOKE_INIT =
        "webview_invoke_init"
    internal const val INVOKE_CAN_USE_INNER_WEBVIEW =
        "webview_invoke_can_use_inner_webview"
    internal const val INVOKE_GET_GLOBAL_USER_AGENT =
        "webview_invoke_get_global_user_agent"
    internal const val INVOKE_SET_GLOBAL_USER_AGENT =
        "webview_invoke_set_global_user_agent"
    /**
     * The value omits "set", unlike the constant name.
     */
    internal const val INVOKE_SET_UNIWEBVIEW_LISTENER =
        "webview_invoke_uniwebview_listener"

    /**
     * INTERNAL METHOD INVOKE
     */
    internal const val INTERNAL_CALL_ACCESS_MEMORY =
        "webview_invoke_access_for_memory"
    internal const val INTERNAL_CALL_HIDE =
        "webview_invoke_hide_due_to_life_cycle"
    internal const val INTERNAL_CALL_SHOW =
        "webview_invoke_show_due_to_life_cycle"
    /**
     * Constant name spells UEL while its value spells url.
     */
    internal const val INTERNAL_GET_UEL_QUERY_ERROR =
        "webview_invoke_get_url_query_error"
    internal const val INTERNAL_SET_FRAME_CALCULATE_WIDTH_HEIGHT =
        "webview_invoke_set_frame_calculate_width_height"
    internal const val INTERNAL_PARSE_WIN_DIRECTION =
        "webview_invoke_parse_win_direction"

    /**
     * WebviewViewclient internal method
     */
    internal const val CALLBACK_PAGE_STARTED =
        "webview_client_callback_page_started"
    internal const val CALLBACK_PAGE_FINISHED =
        "webview_client_callback_page_finished"
    internal const val CALLBACK_RECEIVER_SSL_ERROR =
        "webview_client_callback_received_ssl_error"
    internal const val CALLBACK_PAGE_RECEIVER_ERROR =
        "webview_client_callback_received_error"
    internal const val CALLBACK_PAGE_RECEIVER_HTTP_ERROR =
        "webview_client_callback_received_http_error"
    internal const val CALLBACK_PAGE_SHOULD_OVERRIDE_URL_LOADING =
        "webview_client_callback_should_override_url_loading"
    internal const val CALLBACK_PAGE_RENDER_PROCESS_GONE =
        "webview_client_callback_render_process_gone"

}
