package com.torvinor.module.share.sora

import com.landaren.combo.interf.IShareModule
import com.landaren.combo.trace.H5LogProxy

/**
 * Records every share result for tracing, then forwards it unchanged to the wrapped callback.
 */
internal class ShareResultCallback(private val callback: IShareModule.IShareCallback?) :
    IShareModule.IShareCallback {

    override fun onShareResult(code: Int, msg: String, vararg data: Pair<String, Any>) {

        val result = (if(data.isNotEmpty()) data.toMap() else emptyMap())
        // Missing or non-Int platform and type values are logged as -1.
        val platform = ((result[ShareConst.ShareInfo.PLATFORM] as? Int) ?: -1);
        val type = ((result[ShareConst.ShareInfo.TYPE] as? Int) ?: -1)
        //record data
        H5LogProxy.recordEvent(
            hashMapOf(
                "module" to "share",
                "function" to "share_result_callback",
                "share_platform" to platform,
                "share_type" to type,
                "tk_code" to code,
                "tk_message" to msg
            )
        )

        // Forwarding happens even when callback is null for logging; the event is always recorded
        // first.
        callback?.onShareResult(code, msg, *data)
    }
}
