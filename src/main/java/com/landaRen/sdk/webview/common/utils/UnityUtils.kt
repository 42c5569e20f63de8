/*
 * Sends a webview event back into the game through the transfer bridge and logs each call first; a
 * null name or message goes out as an empty string.
 */
package com.landaRen.sdk.webview.common.utils

import com.landaren.combo.bridge.TransferBridgeFactory

/**
 * 网页事件发回游戏：游戏里以网页名字命名的对象收到 method 消息
 */
object UnityUtils {
    @JvmStatic
    fun sendUnityMessage(name: String?, method: String, message: String?) {
        LogUtils.d("sendUnityMessage name=$name method=$method message=$message")
        TransferBridgeFactory.loadITransferBridge().sendMessage(name ?: "", method, message ?: "")
    }
}
