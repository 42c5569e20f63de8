package com.landaren.combo.interf

import android.content.Context
import android.graphics.Typeface

/**
 * Invoke names below are the string keys for dispatch, and each matches a method further down in
 * this interface.
 */
interface IInfoModule : IComboModuleInterfaceRoot {


    /**
     * These values are matched as plain strings, so renaming one breaks every caller that sends
     * the old literal.
     */
    object InvokeName {
        /**
         * @param    params 需要转化的 json string
         * @return   Boolean 传入的json string 是否是跨区语言
         * @sample   "get_region_multiple_language"
         */
        const val GET_REGION_MULTIPLE_LANGUAGE = "get_region_multiple_language"

        /**
         * @return       渠道id
         * @sample   "get_channel_id"
         */
        const val GET_CHANNEL_ID = "get_channel_id"

        /**
         * @return       渠道子id
         * @sample   "get_sub_channel_id"
         */
        const val GET_SUB_CHANNEL_ID = "get_sub_channel_id"

        /**
         * @return       oaid
         * @sample   "get_oaid"
         */
        const val GET_OAID = "get_oaid"

        /**
         * @return       OutputPortTypeKey 的value
         * @sample   "get_output_port_type"
         */
        const val GET_OUTPUT_PORT_TYPE = "get_output_port_type"

        /**
         * 获取deviceID
         */
        const val GET_DEVICE_ID = "get_device_id"

        /**
         * 获取设备指纹
         */
        const val GET_DEVICE_FINGERPRINT = "get_device_fingerprint"

        /**
         * 获取设备信息
         */
        const val GET_NATIVE_DEVICE_INFO = "get_native_device_info"

        /***
         * set Game Params
         * "game", "biz"
         */
        const val SET_GAME_PARAMETERS = "set_game_parameters"

        /**
         * 设置全区版本
         */
        const val SET_FULL_GAME_VERSION = "set_full_game_version"

        /**
         * 设置游戏内版本
         */
        const val SET_GAME_VERSION = "set_game_version"

        /**
         * 设置域名前缀
         */
        const val SET_DOMAIN_PREFIX = "set_domain_prefix"

        /**
         * WebView Animation Status
         */
        const val SET_WEBVIEW_ANIMATION_ENABLE = "web_view_animation_enable"

        /**
         * 获取deeplink
         */
        const val GET_DEFERRED_DEEPLINK = "get_deferred_deeplink"

        /**
         * 设置deeplink
         */
        const val SET_DEFERRED_DEEPLINK = "set_deferred_deeplink"

        /**
         * 清除deeplink
         */
        const val CLEAR_DEFERRED_DEEPLINK = "clear_deferred_deeplink"

        /**
         * 手柄关闭WebView
         */
        const val SET_WEBVIEW_JOYPAD_CLOSE_ENABLE = "web_view_joypad_close_enable"

        /**
         * 手柄控制音量
         */
        const val SET_GAME_VOLUME = "set_game_volume"
    }

    /*分地区处理多语言信息*/
    fun getMultiRegionLang(key: String): String

    /*主要游戏信息 小游戏中没有初始化game信息的情况下，通过Host进行设置*/
    fun getGame(): String

    /*主要游戏信息 小游戏中没有初始化gameBiz信息的情况下，通过Host进行设置*/
    fun getGameBiz(): String

    /**
     * 设置游戏内版本
     */
    fun setGameVersion(params: String)

    /*获取渠道id*/
    fun getChannelId(): String

    /*获取渠道子id*/
    fun getSubChannelId(): String

    /**
     * Unlike its neighbours this has no doc comment; GET_OAID is the invoke name that maps to it.
     */
    fun getOaid(): String

    /**
     * 设置游戏信息
     */
    fun setGameParams(game: String, gameBiz: String)

    /**
     * OutputPortTypeKey 的value
     */
    fun getOutputPortType(): String

    /**
     * game 全区版本
     * 仅限游戏内调用
     */
    fun setFullGameVersion(params: String)

    /**
     * 设置域名前缀
     */
    fun setDomainPrefix(params: String)

    /**
     * 获取Deeplink
     */
    fun getDeferredDeeplink(): String

    /**
     * 设置Deeplink (external)
     */
    fun setDeferredDeeplink(params: String)

    /**
     * 清除Deeplink (internal)
     */
    fun clearDeferredDeeplink()

    /**
     * WebView Animation Status
     */
    fun setWebviewAnimationEnable(params: String)

    /**
     * WebView JoyPad Close Enable
     */
    fun setWebviewJoyPadCloseEnable(params: String)

    /**
     * set Game Volume
     */
    fun setGameVolumes(params: String)

    /**
     * 设备ID
     */
    fun getDeviceId(): String

    /**
     * 指纹
     */
    fun getDeviceFingerprint(): String

    /**
     * 海外字体
     */
    fun getGameTypeface(context: Context): Typeface?
}
