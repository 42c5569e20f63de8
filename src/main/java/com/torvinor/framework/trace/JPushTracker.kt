package com.torvinor.framework.trace

import com.landaren.combo.MHYCombo
import com.landaren.combo.tracer.ComboTraceEvent
import com.landaren.combo.tracer.ComboTracker

object JPushTracker {
    @JvmOverloads
    @JvmStatic
    fun traceJPush(event: JPushEvent, ext: HashMap<String, Any> = HashMap()) {

        // Only the role id is sent; account type and uid are left empty for push events.
        ComboTracker.log(
            event,
            MHYCombo.accountModule()?.getRoleId() ?: "",
            "",
            "",
            ext
        )
    }

    @JvmOverloads
    @JvmStatic
    fun traceJPushReceiver(event: JPushReceiverEvent, ext: HashMap<String, Any> = HashMap()) {
        ComboTracker.log(
            event,
            MHYCombo.accountModule()?.getRoleId() ?: "",
            "",
            "",
            ext
        )
    }

    /**
     * Stage takes one of the STAGE_ constants below; subType -1 is fixed for every push config
     * event.
     */
    class JPushEvent(stage: Int) : ComboTraceEvent(
        type      = 1031,
        name      = "jiguang",
        subType   = -1,
        stage     = stage
    ) {
        companion object {
            const val STAGE_START_REQUEST_JPUSH_CONFIG = 1
            const val STAGE_REQUEST_SUCCESS             = 2
            const val STAGE_REQUEST_FAILED              = 3
        }
    }

    /**
     * Push receive and click events use type 1040, separate from the config request events of type
     * 1031.
     */
    class JPushReceiverEvent(stage: Int) : ComboTraceEvent(
        type      = 1040,
        name      = "jiguang_push",
        subType   = -1,
        stage     = stage
    ) {
        companion object {
            const val STAGE_MESSAGE_RECEIVE = 1
            const val STAGE_MESSAGE_CLICK   = 2
        }
    }

}
