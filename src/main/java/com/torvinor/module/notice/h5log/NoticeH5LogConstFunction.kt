/*
 * Event-name strings for notice-module log events, declared as compile-time constants so each use
 * is inlined as the same literal.
 */
package com.torvinor.module.notice.h5log

object NoticeH5LogConstFunction {
    const val NOTICE_RED_POINT_CHANGE = "notice_red_point_change"

    const val NOTICE_IMPORTANT_RED_POINT_CHANGE = "notice_important_red_point_change"

    const val NOTICE_PASS_THROUGH = "notice_pass_through"

    const val PIC_CLICK = "notice_pic_click"

    const val PIC_DOWNLOAD_FINISHED = "notice_pic_download_finished"

    const val NOTICE_LOADING_OVER_TIME = "notice_webview_load_over_time"
}
