package com.landaren.combo.extern.api

import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

interface IComboExternContext {

    companion object {
        /**
         * When set and isRedirect(0) is true, selfConfig is answered by invocationDispatch instead
         * of the default null.
         */
        var m__m: RuntimeDirector? = null
    }

    /**
     * @return combo sdk 的config
     */
    val selfConfig: JSONObject?
        get() {
            val redirector = m__m
            return if (null != redirector
                && redirector.isRedirect(0)
            ) { // runtime director is enables
                // Slot 0 with a null receiver argument; any other outcome falls through to null.
                redirector.invocationDispatch(0, null, this) as JSONObject?
            } else null
        }

    /**
     * 其他module的config
     */
    fun getModuleConfig(moduleName: String): JSONObject?

    /**
     * when you need change return data way can use it
     */
    fun newCallBack(index: Int, invokeName: String): IComboExternCallBack

    /**
     * @return
     * isUnityMode  TRUE if Mode is Unity
     * FALSE is Android Mode
     */
    val isUnityEnv: Boolean

    /**
     * combo 渠道 ID
     */
    val comboChannelId: Int
}
