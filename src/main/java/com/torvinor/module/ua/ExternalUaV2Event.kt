package com.torvinor.module.ua

import com.landaren.combo.tracer.ComboTraceEvent

/**
 * The stage is one of the COMPARE_PROTOCOL_* values below: 0 start, 1 success, 2 failure.
 */
class ExternalUaV2Event(stage: Int) : ComboTraceEvent(
    type = 1042,
    name = "start_user_policy",
    subType = -1,
    stage
) {

    companion object {

        const val COMPARE_PROTOCOL_START = 0

        const val COMPARE_PROTOCOL_SUCCESS = 1

        const val COMPARE_PROTOCOL_FAILURE = 2
    }

}
