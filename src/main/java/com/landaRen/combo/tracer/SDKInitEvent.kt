package com.landaren.combo.tracer

/**
 * Steps of the SDK's init: 1 the account init starts, 3 the init request is sent, 4 its result.
 */
class SDKInitEvent(stage: Int) : ComboTraceEvent(1000, "sdk_init", -1, stage)
