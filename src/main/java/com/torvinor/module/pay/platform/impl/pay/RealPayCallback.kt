package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.framework.utils.ComboLog
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.sdk.payplatform.caller.LasionCallBack

/**
 * Maps the pay platform result onto three outcomes.
 */
class RealPayCallback(
    private val paySuccess: () -> Unit,
    private val payFailed: (Int, String) -> Unit,
    private val payCancel: (Int, String) -> Unit
) : LasionCallBack {
    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onSuccess()*/0, *emptyArray())
        paySuccess()
    }

    override fun onFailed(retcode: Int, msg: String) {
        RuntimeDirector.m(this, /*com.landaren.hotfix.runtime.patch.AwkFormPatch$Origin: void onFailed(int,java.lang.String)*/1, retcode, msg)
        ComboLog.w("pay platform pay failed $retcode | $msg")
        // Only retcodes 5200 and 7000 count as failures. Any other code, including unknown ones,
        // is reported as a cancel.
        when (retcode) {
            5200, 7000 -> payFailed(retcode, msg)
            else -> payCancel(retcode, msg)
        }
    }
}
