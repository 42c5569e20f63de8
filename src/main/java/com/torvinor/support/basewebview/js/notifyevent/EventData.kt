/*
 * An event payload that renders itself as the JSON object sent to the page.
 */
package com.torvinor.support.basewebview.js.notifyevent

import org.json.JSONObject

/**
 * 发给页面的事件数据
 */
interface EventData {
    fun toJSON(): JSONObject
}
