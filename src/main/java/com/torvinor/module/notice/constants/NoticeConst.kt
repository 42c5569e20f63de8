package com.torvinor.module.notice.constants

object NoticeConst{
    object NotifyEvent{
        const val NOTICE_RED_POINT = "notice_red_point"
        const val NOTICE_IMPORTANT_RED_POINT = "notice_important_red_point"
        const val NOTICE_POP_IMAGE = "notice_pop_image"
        /**
         * Event keys are compared as plain strings, so changing any value breaks listeners that
         * match the old text.
         */
        const val BEFORE_HIDE_NOTICE = "before_hide_notice" //关闭公告前通知外部部分隐藏
        const val NOTICE_LOGOUT_RED_POINT = "notice_logout_red_point" //登出公告小红点
        const val UNI_WEBVIEW = "uniwebview"
        const val SHOW_POP_NOTICE = "show_pop_notice"
        const val NOTICE_RED_POINT_TEXT = "notice_red_point_text"
    }

    object CallbackRetCode{
        /**
         * Zero means success and negative one means failure; callers compare against these exact
         * values.
         */
        const val SUCCESS = 0
        const val FAILED = -1
    }

    object Key {
        const val AUTH_APPID = "auth_appid"
        const val URL = "url"
        const val ANDROID = "android"
        const val NO_INTERRUPTIONS = "no_interruptions"
        const val NOTICE_PRELOAD_DISABLE = "notice_preload_disable"
        const val NOTICE_PRE_NAME = "combo_sdk_pic_notice_no_interruptions"
        /**
         * Prefix matched against URLs the web view asks to load, so it must keep the exact scheme
         * and host.
         */
        const val UNI_WEBVIEW_GAME_GOTO = "uniwebview://gamegoto"
        const val UNI_WEBVIEW_PIC_CLOSE = "uniwebview://notice_pic_close"
        const val ENABLE_LOGOUT_ANN_RED_POINT = "enable_logout_ann_redpoint"
        const val RED_POINT_TEXT_ENABLE = "enable_red_point_text"
    }

    object Config{
        /**
         * Mode number that selects the no-interruptions behaviour; other mode values leave it off.
         */
        const val NO_INTERRUPTIONS_MODE = 3
    }
}
