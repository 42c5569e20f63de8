package com.landaren.combo.interf

import android.app.Activity

/**
 * Every WebView instance is addressed by name, so show, close and appendUserAgent need the name
 * given to load.
 */
interface IWebViewModule : IComboModuleInterfaceRoot {

    /**
     * userAgent defaults to an empty string and the listener to null.
     */
    fun load(
        activity: Activity,
        url: String,
        name: String,
        userAgent: String = "",
        uniWebViewListener: ((type: String) -> Unit)? = null
    )

    fun getRuntimeMem(): String

    fun show(name: String)

    fun close(name: String)

    fun canOpenUseInnerWebView(activityId: String): Boolean

    fun appendUserAgent(name: String, content: String)

    /**
     * Takes a single string, unlike appendUserAgent, which takes a name and content.
     */
    fun appendGlobalUserAgent(name: String)

    fun setJoYPadEnable(joyPadEnable: String)

    fun setJoYPadType(joyPadType: String)

    fun setJoYPadExchange(joyPadExchange: String)

    fun setJoYPadCloseButtonType(joyPadCloseBtn: String)

    /**
     * Takes a Boolean, while the other joypad setters take strings.
     */
    fun setJoYPadCloseEnable(joyPadCloseEnable: Boolean)

    fun beginTest()
}
