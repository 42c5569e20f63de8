package com.torvinor.module.platform.module.user

import android.app.Activity

import com.torvinor.openapi.ComboApplication
import com.landaren.combo.framework.InvokeNotify

/**
 * 个人信息协议展示
 */
object PersonalInfoViewUtils {

    private const val UNI_WEBVIEW_CLOSE = "uniwebview://close"
    private const val UNI_WEBVIEW = "uniwebview"

    /**
     * 打开个人信息的协议页面
     */
    fun open(url: String) {
        // The dialog is built on whichever activity is current at call time.
        val activity: Activity = ComboApplication.getCurrentActivity()
        PersonalInfoWebDialog(activity, url).show()
    }

    /**
     * 关闭个人信息的协议页面后 处理事件
     *
     * 发出 uniwebview 的关闭通知
     */
    fun onClose() {
        // This sends the same close URL that the web client forwards for in-page links, so
        // listeners treat closing the dialog like a page-driven close.
        InvokeNotify.notify(UNI_WEBVIEW, UNI_WEBVIEW_CLOSE)
    }
}
