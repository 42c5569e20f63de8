package com.landaren.combo.interf

/**
 * Adds a getter for the WebView animation flag that IInfoModule only sets, through
 * setWebviewAnimationEnable, which takes a string.
 */
interface IInfoModuleInternal : IInfoModule {
    /**
     * Webview 动画模式
     */
    fun getWebviewAnimationEnable(): Boolean

    /**
     * 设置游戏内语言
     */
    fun updateLanguage(params:String)
}
