package com.landaren.combo.interf

/**
 * Internal WebView module, routed under the "web" dispatch path.
 */
interface IWebViewModuleInternal : IWebViewModule {

    object DispatchPath {
        const val PATH = "web"
    }

    /**
     * Invoke keys for the string-parameter joypad setters and test calls; there is no key here for
     * the Boolean close setter.
     */
    object InvokeName {
        /**
         * JoyPad Enable
         */
        const val SET_JOY_PAD_ENABLE = "set_joypad_enable"

        /**
         * JoyPad Type
         */
        const val SET_JOY_PAD_TYPE = "set_joypad_type"

        /**
         * JoyPad Exchange
         */
        const val SET_JOY_PAD_EXCHANGE = "set_joypad_exchange"

        /**
         * JoyPad Close Button Type
         */
        const val SET_JOY_PAD_CLOSE_BUTTON_TYPE = "set_joypad_close_button_type"

        /**
         * begin test
         */
        const val BEGIN_TEST = "begin_test"

        /**
         * get runtime mem
         */
        const val GET_RUNTIME_MEM = "get_runtime_mem"
    }

    /**
     * Volume is an Int here, whereas setGameVolumes takes a JSON string.
     */
    fun setWebViewVolume(volume: Int)

    fun setGameVolumes(jsonVolumes: String)
}
