package com.landaren.platform.account.sdk.ui

/**
 * A UI module that registers its own dialogs, web pages and toasts with PorteCustomUIHelper.
 */
interface IPorteCustomModule {
    fun init()

    fun unInit()
}
