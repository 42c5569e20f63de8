package com.landaren.combo.tracer

/**
 * One kind of tracked event: [actionId] names it, [type] (-1 for none) and [stage] tell which
 * variant and which step it is.
 */
open class ComboTraceEvent(type: Int, val name: String, subType: Int, val stage: Int) {

    val actionId: Int = type

    val type: Int = subType
}
