package com.torvinor.module.passport.platform

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.common.ComboInitResponseCallback
import com.landaren.combo.common.ComboResponseCallback

/**
 * Handles the A/B test response for one scene; entries whose configId equals sceneId go to
 * successAction, every other entry is reported as a failure.
 */
class ABTestRequestCallback(
    private val sceneId: String,
    private val successAction: (ABTestEntry) -> Unit
) : ComboResponseCallback<List<ABTestEntry>>() {
    override fun onSuccess(response: List<ABTestEntry>?) {
        ComboLog.d("startABTestRequest onSuccess $response")
        // A null response skips matching, and null entries are dropped before comparison.
        response?.filterNotNull()?.forEach {
            if (it.configId == sceneId) {
                successAction(it)
            } else {
                PassportPlatformHandler.kibanaReport(
                    function = "request_abtest",
                    tkCode = -1,
                    ext = hashMapOf(
                        "stage" to "failed",
                        "code" to it.configId,
                        "msg" to "${it}"
                    )
                )
            }
        }
        // Both onSuccess and onFailure count down the init lock, so initialization waiting on it
        // is released whatever the outcome.
        ComboInitResponseCallback.countDownLock()
        PassportPlatformHandler.kibanaReport(
            function = "request_abtest",
            ext = hashMapOf(
                "stage" to "success",
                "msg" to response?.toString()
            )
        )
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        // Counted down before logging so the init wait is released even if reporting throws.
        ComboInitResponseCallback.countDownLock()
        ComboLog.w("startABTestRequest onFailure $errCode | ${t.message}")
        PassportPlatformHandler.kibanaReport(
            function = "request_abtest",
            tkCode = -1,
            ext = hashMapOf(
                "stage" to "failed",
                "code" to errCode,
                "msg" to t.message
            )
        )
    }
}
