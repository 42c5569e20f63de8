package com.torvinor.module.share.sora

import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.interf.IShareModule

/**
 * Hands each share result to the invoke callback of the call that started the share.
 */
internal class InvokeShareCallback(private val invokeCallback: IInvokeCallback?) :
    IShareModule.IShareCallback {

    override fun onShareResult(code: Int, msg: String, vararg data: Pair<String, Any>) {
        invokeCallback?.callback(code, msg, *data)
    }
}
