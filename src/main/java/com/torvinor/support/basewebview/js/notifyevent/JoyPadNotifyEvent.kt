/*
 * Controller-settings change event: its type is onJoypadConfigChange, and it carries the three
 * settings as integers. The payload is built in init, so toJSONString always has data to send.
 */
package com.torvinor.support.basewebview.js.notifyevent

import org.json.JSONObject

/**
 * 手柄配置变更，通知页面
 */
class JoyPadNotifyEvent(joyPadEnable: Int, joyPadType: Int, joyPadExchange: Int) :
    MiHoYoGameJSEvent<JoyPadNotifyEvent.JoyPadEventData>() {

    companion object {
        const val TYPE = "onJoypadConfigChange"
    }

    init {
        data = JoyPadEventData(joyPadEnable, joyPadType, joyPadExchange)
    }

    override val type: String
        get() = TYPE

    class JoyPadEventData(
        private val joyPadEnable: Int,
        private val joyPadType: Int,
        private val joyPadExchange: Int
    ) : EventData {
        /**
         * Example: enable 1, type 2, exchange 0 gives {"enable":1,"type":2,"exchange":0}.
         */
        override fun toJSON(): JSONObject = JSONObject()
            .put("enable", joyPadEnable)
            .put("type", joyPadType)
            .put("exchange", joyPadExchange)
    }
}
