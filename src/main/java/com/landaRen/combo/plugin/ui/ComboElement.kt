package com.landaren.combo.plugin.ui

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/**
 * 和Android View对应的对象，控制Android View并响应它的事件
 */
open class ComboElement(val id: String) {
    /**
     * Excluded from serialization with the callback maps below, so only the plain display state is
     * carried; this defaults to a no-op, and its setter is module-internal.
     */
    @Transient
    open var invocation: (JSONObject, INormalCallback?) -> Unit = { _, _ -> }
        internal set
    open var text: String? = null
    open var visible: Boolean = false
    open var hintText: String? = null
        internal set
    open var isChecked: Boolean = false
    open var type: Int = 0
    @Transient
    open var subInvocations: MutableMap<String, (JSONObject, INormalCallback?) -> Unit> = mutableMapOf()
    @Transient
    open var subActions: MutableMap<Int, String> = mutableMapOf()
}
