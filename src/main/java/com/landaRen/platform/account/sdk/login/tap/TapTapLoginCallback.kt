package com.landaren.platform.account.sdk.login.tap

import android.app.Activity
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.login.tap.web.TapLoginReport
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.toBase64String
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount

class TapTapLoginCallback internal constructor(
    private val activity: Activity,
    private val callback: ILoginCallback
) : TapTapCallback<TapTapAccount> {


    /**
     * The TapTap token's mac_key and kid, plus the configured client id, are sent as Base64 of a
     * JSON object.
     */
    override fun onSuccess(result: TapTapAccount) {
        val sign = hashMapOf<String, Any?>()
        sign["mac_key"] = result.accessToken.macKey
        sign["kid"] = result.accessToken.kid
        sign["client_id"] = PorteInfo.taptapId

        // The verify outcome is delivered through TapVerifyResponseHandler or
        // TapVerifyErrorHandler, not here.
        PorteTapLoginManager.tapVerify(
            activity,
            JsonHelper.toJSONString(sign).toByteArray().toBase64String(),
            callback
        )
    }

    /**
     * Failure and cancel are alarmed with -1 and -2 so the two can be told apart in logs.
     */
    override fun onFail(exception: TapTapException) {
        TapLoginReport.reportTapTapFailed()
        PorteH5logUtils.alarm(
            "taptap",
            "open_tap",
            -1,
            exception.message.toString()
        )
        // The message is empty here; the detail only goes to the alarm.
        callback.onFailed(-22002, "")
    }

    override fun onCancel() {
        TapLoginReport.reportTapTapFailed()
        PorteH5logUtils.alarm(
            "taptap",
            "open_tap",
            -2,
            "cancel"
        )
        // Cancel uses onCancel, not onFailed, so callers can treat it as user choice.
        callback.onCancel(-22001)
    }
}
