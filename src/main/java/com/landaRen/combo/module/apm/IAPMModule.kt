package com.landaren.combo.module.apm

import com.landaren.combo.extern.api.IComboExternInterface

/**
 * These constants are the names used when calling the module by string, so changing a value breaks
 * every caller that still sends the old name.
 */
interface IAPMModule : IComboExternInterface {
    /**
     * 定义一些常用的方法名字
     */
    object APMInvokeName {
        const val START = "start"
        const val CALLBACK = "callback"
        const val CONFIG = "config"
        const val SET_USER_DEVICE_ID = "set_user_device_id"

        const val CRASH_IN_JAVA = "crash_in_java"
        const val MAKE_ANR = "make_anr"
        const val GAMELOG_REPORT = "gamelog_report"
        const val BLOCK_REPORT = "block_report"

        const val SET_UID = "set_uid"
        const val SET_AID = "set_aid"
        const val SET_SERVER_ID = "set_server_id"
        const val SET_FTC_SWITCH = "set_ftc_switch"
        const val SET_LRSAG = "set_lrsag"

        /**
         * The value carries a "crash_" prefix that the constant name lacks; callers must send the
         * value, not the name.
         */
        const val SET_CUSTOM_KEY_VALUE = "crash_add_custom_key_value"
        const val DELETE_UNSENT_DUMP = "crash_delete_unsent_dump"
    }

    object APMConfigParamsName {
        const val USER_DEVICE_ID = "user_device_id"
        const val GAME_VERSION = "game_version"
        const val SYMBOL_ID = "symbol_id"
        const val USE_DEVICE_NAME = "use_device_name"
        /**
         * The key is "user_id" even though the constant is named UID.
         */
        const val UID = "user_id"
        const val AID = "a_id"
    }
}
