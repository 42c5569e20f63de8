package com.torvinor.support.basewebview.h5log

/**
 * used for webview lifecycle report
 */
enum class WebviewType(val webviewType: String) {

    /**
     * webview module activity
     */
    WEBVIEW_TYPE_ACTIVITY("webview_type_activity"),

    /**
     * webview module notice, announcement etc.
     */
    WEBVIEW_TYPE_NOTICE("webview_type_notice"),

    /**
     * webview module ua webview, just like agreement etc.
     */
    WEBVIEW_TYPE_UA("webview_type_ua"),

    /**
     * webview module mdk or channel sdk
     */
    WEBVIEW_TYPE_MDK_OR_CHANNEL("webview_type_mdk_or_channel"),

    /**
     * webview module event,used to report url params
     */
    WEBVIEW_TYPE_ACTIVITY_PARAM("webview_type_activity_param")

    /**
     * The string values are what reports carry as webview_type; renaming an entry leaves reports
     * unchanged, but editing a string changes them.
     */
    ;
}
