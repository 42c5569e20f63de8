package com.landaren.platform.oaidkit

enum class OAIDInitEvent {
    /**
     * Events reported in order through IOAIDInitListener.onEvent; OAID_INIT_FINISH marks the end
     * of an attempt on every path.
     */
    ON_INIT, ON_GET_VERSION, INIT_RESULT, ON_GET_OAID, OAID_RESULT, OAID_CHANGE, ON_UNCAUGHT_EXCEPTION,
    SERVICE_CONNECTION_ERROR, OAID_INIT_FINISH
}
