package com.landaRen.sdk.webview.constants;

public interface Keys {

    String GLOBAL_LISTENER = "global_listener";
    String ORITENTATION = "oritentation";

    /**
     * Query parameter names read from the webview URL.
     */
    String QUERY_DEST = "dest";
    String QUERY_MODE = "mode";
    String QUERY_WIN_MODE = "win_mode";
    String QUERY_WIN_DIRECTION = "win_direction";

    String EVENT_DATA = "data";
    String EVENT_TYPE = "type";
    String EVENT_TIME = "time";

    /**
     * Device orientation angles: the x, y and z axes map to beta, gamma and alpha.
     */
    String ORIENTATION_ANGLES_X = "beta";
    String ORIENTATION_ANGLES_Y = "gamma";
    String ORIENTATION_ANGLES_Z = "alpha";
    String Event_DEVICE_ORIENTATION = "deviceorientation";


    String Event_KEYBOARD_UP= "keyboardup";
    String Event_KEYBOARD_DOWN = "keyboarddown";
    String KEYBOARD_HEIGHT = "height";

    String WEBVIEW_CONFIG_URL = "webview_config_url";
    String WEBVIEW_CONFIG_ENABLED = "webview_config_enabled";
    String PRELOAD_WEBVIEW_NAME = "preload_webview_name";
    String WEBVIEW_NAME = "webview_name";

}
