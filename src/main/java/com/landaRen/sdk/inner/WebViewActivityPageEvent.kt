package com.landaRen.sdk.inner

import com.landaren.combo.tracer.ComboTraceEvent

/**
 * Fixed event id and name; only the stage varies, taken from ActivityInnerOpenStage ordinals.
 */
class  WebViewActivityPageEvent(stage:Int) : ComboTraceEvent(1041, "webview_h5", 1, stage) {
}
