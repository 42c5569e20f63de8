package com.landaren.combo.interf

import org.json.JSONArray

/**
 * The invoke key for usableShareChannel is "platforms", not its method name.
 */
interface IShareModule : IComboModuleInterfaceRoot, IGameLifecycle {

    object InvokeName {
        /**
         * Key differs from the constant name, so dispatch must use "platforms".
         */
        const val GET_USABLE_CHANNELS = "platforms"
        const val SHARE = "share"
    }

    /**
     * 支持渠道
     */
    fun usableShareChannel(): String = JSONArray().toString()

    /**
     * 分享
     */
    fun share(params: String, callback: IShareCallback)

    /**
     * Extra result data is passed as vararg pairs, so zero pairs is valid.
     */
    interface IShareCallback {
        fun onShareResult(
            code: Int,
            msg: String,
            vararg data: Pair<String, Any>
        )
    }
}
