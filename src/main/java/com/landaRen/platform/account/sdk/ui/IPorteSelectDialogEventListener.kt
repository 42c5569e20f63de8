package com.landaren.platform.account.sdk.ui

/**
 * Callbacks for a dialog offering two choices plus a cancel.
 */
interface IPorteSelectDialogEventListener {
    /**
     * 第一个按钮的点击事件
     */
    fun onFirstButtonClick()

    /**
     * 第二个个按钮的点击事件
     */
    fun onSecondButtonClick()

    /**
     * 取消事件
     */
    fun onCancelButtonClick()
}
