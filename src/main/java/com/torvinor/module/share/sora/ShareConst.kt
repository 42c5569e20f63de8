package com.torvinor.module.share.sora

/**
 * Constants shared by the share module: config keys, request field names, platform ids and share
 * types.
 */
object ShareConst {

    object ShareModuleKey {
        const val CONFIG_SINAWEIBO = "SinaWeibo"
        const val CONFIG_QQ = "QQ"
        const val CONFIG_QQ_BYPASS = "BypassApproval"
        const val CONFIG_WECHAT = "Wechat"
        const val CONFIG_WECHAT_BYPASS = "WechatByPass"
        const val CONFIG_TWITTER = "Twitter"
        const val CONFIG_KAKAOSTORY = "KakaoStory"
        const val CONFIG_QZONE = "QZone"
        const val CONFIG_WECHATMOMENTS = "WechatMoments"
        const val CONFIG_FACEBOOK = "Facebook"
        const val CONFIG_INSTAGRAM = "Instagram"
        const val CONFIG_FACEBOOKMESSENGER = "FacebookMessenger"
        const val CONFIG_WHATSAPP = "WhatsApp"
        const val CONFIG_MIHOYO_MYS = "MiHoYoMYS"
        /**
         * Same string as CONFIG_HOYOLAB_GAME_ID; both read the "gameId" field, each under its own
         * platform's config.
         */
        const val CONFIG_MIHOYO_MYS_GAMEID = "gameId"
        const val CONFIG_MIHOYO_MYS_APPID = "appId"
        const val CONFIG_BILI_PIC_TEXT = "Bilibili"

        const val CONFIG_HOYOLAB = "HoYoLab"
        const val CONFIG_DOUYIN = "DouYin"
        /**
         * Unlike the other platform keys these three are lower case, so lookups against config
         * must match that exact case.
         */
        const val CONFIG_TIKTOK = "tiktok"
        const val CONFIG_XHS = "xhs"
        const val CONFIG_KUAISHOU = "kuaishou"
        
        const val CONFIG_HOYOLAB_BACK_TO_GAME_TIP = "backToGameTip"
        const val CONFIG_HOYOLAB_GAME_ID = "gameId"
        /**
         * Name of the config file that these module keys are read from.
         */
        const val SHARE_CONFIG = "share_config.json"
        const val USE_INTENT = "use_intent"
    }

    object ShareInfo {
        /**
         * PLATFORM and TYPE are also the keys of the pairs passed to every share result callback.
         */
        const val PLATFORM = "platform"
        const val TYPE = "type"

        /// 图片分享
        const val IMAGES = "images"

        /// 文本分享
        const val CONTENT = "content"

        /// 图文分享
        const val TITLE = "title"

        /// 网页分享
        const val URL = "url"
        const val URL_TITLE = "url_title"
        const val URL_COVER = "url_cover"

        const val FORUM = "forum"
        const val TOPICS = "topics"
        const val POST = "post"
        const val SOURCE = "source"
        const val CATEGORY_ID = "category_id"
        const val INSTANT_ID = "instant"
        const val FILTER_TEMPLATE_ID = "filter_templates"
        const val EVENT_ID = "event_id"
        const val TEMPLATE_ID = "template_id"
    }

    object FuncName {
        /**
         * Every function name here carries this prefix, e.g. SHARE becomes "share_share".
         */
        const val MODULE_NAME = "share_"
        const val SHARE = MODULE_NAME + "share"
        const val GAME_INIT = MODULE_NAME + "game_init"
    }

    /**
     * Numeric platform ids reported back in results; values run 1 to 27 without gaps, so a new
     * platform should take 28.
     */
    object SharePlatform {
        const val SINAWEIBO = 1
        const val QQ = 2
        const val WECHAT = 3
        const val TWITTER = 4
        const val KAKAOSTORY = 5
        const val QZONE = 6
        const val WECHATMOMENTS = 7
        const val FACEBOOK = 8
        const val INSTAGRAM = 9
        const val WHATSAPP = 10
        const val FACEBOOKMESSENGER = 11
        const val MIHOYO_MIX = 12
        const val MIHOYO_PIC = 13
        const val MIHOYO_COMMENT = 14
        const val HOYOLAB_MIX = 15
        const val HOYOLAB_PIC = 16
        const val HOYOLAB_COMMENT = 17
        const val MIHOYO_INSTANT = 18
        const val MIHOYO_FORWARD_INSTANT = 19
        const val BILI_BILI = 20
        const val DOUYIN = 21
        const val DOUYIN_FRIEND = 22
        const val TIKTOK = 23
        const val XHS_NOTE = 24
        const val HOYOLAB_TEMPLATE = 25
        const val KUAISHOU_PUBLISH = 26
        const val KUAISHOU_IM = 27
    }

    /**
     * Values reported under ShareInfo.TYPE.
     */
    object ShareType {
        const val TEXT = 1
        const val IMAGE = 2
        const val WEB = 3
    }
}
