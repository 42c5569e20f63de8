/*
 * Receives the possibly null string returned by a script run in the page.
 */
package com.torvinor.support.basewebview.js.notifyevent

/**
 * 页面执行脚本后的返回值
 */
interface JSCallback {
    fun onResult(value: String?)
}
