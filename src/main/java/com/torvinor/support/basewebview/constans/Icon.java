package com.torvinor.support.basewebview.constans;

/**
 * Asset paths for the web view's navigation bar, loading screen, backgrounds and failure state,
 * grouped by the screen part they draw.
 */
public interface Icon {
  /**
   * Every constant below is built from this relative prefix, so changing it moves all the assets
   * at once. The values are compile-time constants and are copied into the classes that use them,
   * so those classes must be recompiled after any edit.
   */
  public static final String PATH = "sdk/img/";

  public static final String WEBVIEW_NAV_BG = PATH + "webview_nav_default.png";
  public static final String WEBVIEW_NAV_BACK = PATH + "webview_nav_left_default.png";
  public static final String WEBVIEW_NAV_BACK_PRESSED = PATH + "webview_nav_left_pressed.png";
  public static final String WEBVIEW_NAV_BACK__DISABLE = PATH + "webview_nav_left_disable.png";
  public static final String WEBVIEW_NAV_NEXT = PATH + "webview_nav_right_default.png";
  public static final String WEBVIEW_NAV_NEXT_PRESSED = PATH + "webview_nav_right_pressed.png";
  public static final String WEBVIEW_NAV_NEXT_DISABLE = PATH + "webview_nav_right_disable.png";
  public static final String WEBVIEW_NAV_REFRESH = PATH + "webview_nav_refresh_default.png";
  public static final String WEBVIEW_NAV_REFRESH_PRESSED =
      PATH + "webview_nav_refresh_pressed.png";
  public static final String WEBVIEW_NAV_CLOSE = PATH + "webview_nav_close_default.png";
  public static final String WEBVIEW_NAV_CLOSE_PRESSED = PATH + "webview_nav_close_pressed.png";

  public static final String WEBVIEW_LOADING = PATH + "webview_loading_default.png";
  /**
   * This is the vertical counterpart of the loading animation background.
   */
  public static final String WEBVIEW_LOADING_ANIMATION_BG_VERTICAL =
      PATH + "webview_bg_loading_v_default.png";

  public static final String WEBVIEW_BG = PATH + "webview_bg_default.png";
  public static final String WEBVIEW_BG_VERTICAL = PATH + "webview_bg_v_default.png";
  public static final String WEBVIEW_LOADING_ANIMATION_BG =
      PATH + "webview_loading_bg_base_default.png";
  public static final String WEBVIEW_LOADING_ANIMATION_ICON =
      PATH + "webview_loading_animation_icon_default.png";
  public static final String WEBVIEW_LOADING_ANIMATION_BG_OVERLAP =
      PATH + "webview_loading_bg_overlap_default.png";

  public static final String STATE_FAILURE = PATH + "states_failure_default.png";
}
