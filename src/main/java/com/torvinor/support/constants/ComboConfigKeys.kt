package com.torvinor.support.constants

/**
 * Combo的配置key
 *
 */
object ComboConfigKeys {

    //============================= Combo基础网络配置 =============================
    /**
     * Combo客户端配置
     */
    const val COMBO_CLIENT_CONFIG = "combo_client_config"

    /**
     * http/https请求中从libcrypto反射获取的密钥，用于生成签名
     */
    const val VALS = "vals"

    /**
     * http/https请求保持长连接的时间（应该是秒），用于okhttp连接池的构建
     */
    const val HTTP_KEEP_ALIVE_TIME = "http_keep_alive_time"

    //============================= Combo账号相关 =============================

    /**
     * 是否使用新的用户中心
     */
    @Deprecated(message = "since 2.43")
    const val ENABLE_USER_CENTER_V2 = "enable_user_center_v2"

    /**
     * 是否开启邮箱绑定提醒
     */
    const val EMAIL_BIND_REMIND = "email_bind_remind"

    /**
     * 邮箱绑定提醒间隔，‘-1’不提醒，以天为单位
     */
    const val EMAIL_BIND_REMIND_INTERVAL = "email_bind_remind_interval"

    /**
     * 是否禁止跳过邮箱绑定
     */
    const val DISABLE_EMAIL_BIND_SKIP = "disable_email_bind_skip"

    /**
     * 是否禁止静默通知上传
     */
    const val DISABLE_SILENT_NOTIFY_REPORT = "disable_silent_notify_report"

    /**
     *  查询谷歌商品信息时的重试次数
     */
    const val GET_GOOGLE_PRODUCT_INFO_RETRY_COUNT = "google_product_info_retry_count"

    /**
     * 是否开启google的credential login登录方式
     */
    const val ENABLE_GOOGLE_CREDENTIAL_LOGIN = "enable_google_credential_login"

    /**
     * 是否启用Twitter V2
     */
    const val ENABLE_TWITTER_V2 = "enable_twitter_v2"

    /**
     * 设备指纹问题；ENABLE_BIND_GOOGLE_PAY_AID_UID=true，走绑定【仅优化google下单接口(CreateTransactionIdInterceptor)】
     */
    const val ENABLE_BIND_GOOGLE_PAY_AID_UID = "enable_bind_google_pay_aid_uid"
    //===============================================================================

    // ============================= Combo 支付相关 =============================

    /**
     * PayPlatformActivity MASK_PROGRESS_MESSAGE 延迟展示时间(目前仅针对用户输入信息查询接口)
     */
    const val PAY_PLATFORM_H5_LOADING_LIMIT = "pay_platform_h5_loading_limit"

    /**
     * PayPlatformActivity 全局输入类弹窗下H5加载页
     */
    const val PAY_PLATFORM_BLOCK_H5_CASHIER = "pay_platform_block_h5_cashier"

    /**
     * 列举商品的工作模式
     * 0 正常工作模式，用户进入收银台，优先显示本地缓存到数据，并发起列举商品的网络请求，网络返回后，再通知刷新列表
     * 1 优化的工作模式，跟0不同的是，用户进入收银台，优先发起列举商品的网络请求，响应超时再拿本地缓存到数据进行显示
     */
    const val LIST_GOODS_WORK_MODE = "list_goods_work_mode"


    // ============================= Combo客服相关 =============================

    /**
     * 是否开启KEY安全黑名单
     */
    const val REPORT_BLACK_LIST = "report_black_list"


    // ============================= Combo地区相关 =============================
    /**
     * 通过geo查询接口返回的地区码，作为同意策略，服务比HoYo使用。默认false，其他方法都无法拿到地区码时再使用geo查询接口，通过EventCenter.ADD_CONSENT_ONCE事件拿到结果
     */
    const val ENABLE_CONSENT_BY_COUNTRY = "enable_consent_by_country"

    /**
     * 直接由SDK的接入方返回地区码，作为同意策略，服务比HoYo使用。默认false，通过回调拿到结果
     */
    const val SET_CONSENT_FALSE_COUNTRY = "set_consent_false_country"

    /**
     * 限制年龄仅在country为DE和US时才生效，SDK可以通过geo查询接口查到是否要关闭同意。默认为false，如果返回的年龄小于应小于的年龄，则会关闭同意开关
     */
    const val SET_CONSENT_BY_AGE_COUNTRY = "set_consent_by_age_country"

    /**
     * kibana数据库是否已更新
     */
    const val KIBANA_DB_IS_UPDATE = "kibana_db_is_update"


    // ============================= Combo游戏相关 =============================
    /**
     * H5交互中raise.client.loginByUserInfo接口是否启用
     */
    const val ENABLE_REGISTER_AUTOLOGIN = "enable_register_autologin"

    /**
     * runtime.indicator.callRuntimeDefault中参数的webview_track字段，游戏是否给Combo设置了webview_track顶栏，Combo用于计算statusbar的高度
     */
    const val ENABLE_WEBVIEW_JOYPAD = "enable_webview_joypad"

    /**
     * 是否适配游戏手柄
     */
    const val ENABLE_NOTICE_JOYPAD = "enable_notice_joypad"

    /**
     * 约束是否隐私弹窗超时时间
     */
    const val LAUNCH_USER_AGREEMENT_TIMEOUT = "launch_user_agreement_timeout"

    /**
     * 这是一个除数，用于判断游戏启动流程中，是否上报，即游戏在游戏启动阶段，每N次会打印一次log
     */
    const val WEB_VIEW_TRACK_DIVISOR = "webview_track_divisor"

    /**
     * 是否在Google取消支付的时候发送回调
     */
    const val ENABLE_GOOGLE_CANCEL_CALLBACK = "enable_google_cancel_callback"


    /**
     * 经过Webview打开的url中，检查是否是带有watermark域名的，如果带有，就会把水印截图信息传到Web，该Map记录对应关系
     */
    const val WATER_MARK_ENABLE_WEB_NOTICE = "watermark_enable_web_notice"


    /**
     * 是否在登录流程中发送Notification
     */
    const val LOGIN_FLOW_NOTIFICATION = "login_flow_notification"


    /**
     * 缓存米游社H5中所有的授权接口的版本json
     */
    const val MYS_AUTH_SUPPORT_VERSION = "mys_auth_support_version"

    /**
     * Joypad寻址需要在window创建之后，否则部分机型，在短时间内拔插手柄会出现焦点无法重新获取的问题。
     * 该配置项控制是否需要禁用Joypad寻址需要在window创建之后。通过该配置项能够灵活的实现该功能。
     */
    const val RESUME_UNITY_FOCUS = "resume_unity_focus"


    /**
     * 是否启用consent banner
     */
    const val CONSENT_BANNER_ENABLE = "consent_banner_enable"
}
