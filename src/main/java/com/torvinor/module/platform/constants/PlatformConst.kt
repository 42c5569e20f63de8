package com.torvinor.module.platform.constants

@Deprecated("分散整理到不同的模块当中去, 预计1.33版本以前处理完成")
object PlatformConst {
    object FuncName {
        /**
         * Prefix joined to most function names below at compile time, e.g. INIT becomes
         * "login_init"; changing it renames every prefixed entry.
         */
        const val MODULE_NAME = "login_"
        const val INIT = MODULE_NAME + "init"
        const val LOGIN = MODULE_NAME + "login"
        const val BIND = MODULE_NAME + "bind"
        const val NOTIFY_LOGIN = MODULE_NAME + "notify_login"
        const val NOTIFY_LOGOUT = MODULE_NAME + "notify_logout"
        const val LOGOUT_WITHOUT_CONFIRM = MODULE_NAME + "logout_without_confirm"
        const val LOGOUT = MODULE_NAME + "logout"
        const val SWITCH_ROLE = MODULE_NAME + "switch_role"
        const val SHOW_PROMOTIONAL_MESSAGE = MODULE_NAME + "show_promotional_message"
        const val OPEN_CUSTOMER_SERVICE = MODULE_NAME + "open_customer_service"
        const val HAS_CUSTOMER_SERVICE = MODULE_NAME + "has_customer_service"
        const val OPEN_FORUM = MODULE_NAME + "open_forum"
        const val HAS_FORUM = MODULE_NAME + "has_forum"
        const val OPEN_USER_CENTER = MODULE_NAME + "open_user_center"
        const val HAS_USER_CENTER = MODULE_NAME + "has_user_center"
        const val GET_ASTERISK_NAME = MODULE_NAME + "get_asterisk_name"
        const val GET_ACCOUNT_NAME = MODULE_NAME + "get_account_name"
        const val GET_PRICE_TIER = MODULE_NAME + "get_price_tier"
        const val GET_PRODUCT_LIST = MODULE_NAME + "get_product_list"
        const val PAY = MODULE_NAME + "pay"
        const val LEVEL_UP = MODULE_NAME + "level_up"
        const val CREATE_ROLE = MODULE_NAME + "create_role"
        const val ENTER_GAME = MODULE_NAME + "enter_game"
        const val EXIT_GAME = MODULE_NAME + "exit_game"
        const val EXIT = MODULE_NAME + "exit"
        /**
         * These four names carry no MODULE_NAME prefix, so they match only the bare strings and
         * not the "login_" form used by the rest.
         */
        const val NOTIFY_BIND_ACCOUNT = "notify_bind_account"
        const val NOTIFY_GUEST_BIND_UID = "notify_guest_bind_uid"
        const val NOTIFY_REAL_NAME_ACCOUNT = "notify_real_name_account"
        const val NOTIFY_BIND_MOBILE_ACCOUNT = "notify_bind_mobile_account"
        const val SCAN_CODE = MODULE_NAME + "scan_code"
        const val HAS_SCAN_FUNC = MODULE_NAME + "has_scan_func"
        /**
         * The suffix keeps its camel case, so the full name is "login_realName", unlike the snake
         * case of its neighbours.
         */
        const val REALNAME = MODULE_NAME + "realName"
        const val WILL_ENTER_GAME = MODULE_NAME + "will_enter_game"
        const val GUARDIAN = MODULE_NAME + "guardian"
        const val IS_ACCOUNT_REAL_NAME = MODULE_NAME + "is_account_real_name"
        const val IS_ACCOUNT_BIND_MOBILE = MODULE_NAME + "is_account_bind_mobile"
        const val SET_ENV = MODULE_NAME + "set_env"
        const val SET_LANGUAGE = MODULE_NAME + "set_language"
        const val SET_DEVICE_ID = MODULE_NAME + "set_device_id"
        const val SET_SERVER_ID = MODULE_NAME + "set_server_id"
    }

    object PayInfo {
        const val AMOUNT = "amount"
        const val PRODUCT_ID = "product_id"
        const val ORDER_ID = "order_id"
        const val PRICE_TIER = "price_tier"
        const val PRODUCT_NAME = "product_name"
        const val PRODUCT_DESC = "product_desc"
        const val NOTIFY_URL = "notify_url"
        const val BIZ_META = "biz_meta"
        const val CURRENCY = "currency"
        const val EXPEND = "expend"
        const val GOODS_PLAT = "goods_plat"
    }

    object RoleInfo {
        const val ROLE_NAME = "role_name"
        const val ROLE_ID = "role_id"
        const val ROLE_LEVEL = "role_level"
        const val SERVER_ID = "server_id"
        const val SERVER_NAME = "server_name"
        /**
         * Result codes for WILL_ENTER_GAME are negative and not in numeric order: -117, -118,
         * -119; compare by constant, not by range.
         */
        const val WILL_ENTER_GAME_NEED_REAL_NAME = -118
        const val WILL_ENTER_GAME_NEED_ANTI_INDULGENCE = -117
        const val WILL_ENTER_GAME_NEED_GUARDIAN = -119
    }

    object LogoutInfo {
        /**
         * Logout results take 100 to 104, and exit results take 200 to 202, so the two sets never
         * overlap.
         */
        const val LOGOUT_NOT_LOGIN = 100
        const val LOGOUT_OPEN_LOGIN = 101
        /**
         * NOT_DIALOG is 103 and NO_IMPLEMENT is 102, so the numbers do not follow the order the
         * names are declared in.
         */
        const val LOGOUT_TYPE_NOT_DIALOG = 103
        const val LOGOUT_TYPE_NO_IMPLEMENT = 102
        const val LOGOUT_TYPE_OPEN_DIALOG = 104
    }

    object ExitInfo {
        const val EXIT_TYPE_NO_IMPLEMENT = 200
        const val EXIT_TYPE_NOT_DIALOG = 201
        const val EXIT_TYPE_OPEN_DIALOG = 202
    }

    object ProductInfo {
        const val DATA = "data"
        const val TIERS = "tiers"
        const val TIER_ID = "tier_id"
        /**
         * Product fields mix camelCase keys, such as "productIdentifier", with snake_case keys,
         * such as "product_id"; each constant must match the exact key spelling of the payload it
         * reads.
         */
        const val PRODUCTIDENTIFIER = "productIdentifier"
        const val LOCALIZEDTITLE = "localizedTitle"
        const val LOCALIZEDDESCRIPTION = "localizedDescription"
        const val CURRENCY = "currency"
        const val COUNTRY = "country"
        const val PRICETIER = "priceTier"
        const val PRICE = "price"
        const val SHOW_PRICE = "showPrice"
        const val SYMBOL = "symbol"
        const val PRODUCT_ID = "product_id"
        const val PRICE_TIER = "price_tier"
        const val T_PRICE = "t_price"
        const val COUNTRYCODE = "countryCode"
        const val CURRENCYCODE = "currencyCode"
        const val CURRENCYSYMBOL = "currencySymbol"
    }

    object HttpCode {
        /**
         * The login code is negative while the pay codes are positive, so the two cannot be
         * confused in one check.
         */
        const val LOGIN_AI = -108
        const val PAY_AI = 122
        const val PAY_RISK = 135
    }
}
