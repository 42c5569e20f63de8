package com.torvinor.module.ua.constants

/**
 * Keys and values for the cached agreement state in shared preferences.
 */
internal object PreferenceConst {

    const val UA_CACHE_FLAG = "user_agreement_v2_flag"

    const val UA_CACHE_FILE = "user_agreement"

    const val UA_CACHE_KEY_PREFIX = "protocol_"

    const val UA_CACHE_KEY_ON_LAUNCH = "launch_key_default"

    /**
     * The two show-status values are 1 and -1, so zero means neither state.
     */
    const val UA_STATUS_NEED_SHOW = 1

    const val UA_STATUS_NOT_NEED_SHOW = -1
}
