package com.torvinor.module.push.impl

import com.landaren.combo.base.IInvokeCallback

internal class SetAliasCallbackTask(
    private val callback: IInvokeCallback,
    private val params: String?
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            callback.callbackSuccess("set_alias success", "alias" to params)
        } else {
            // Code -201 marks failure; the alias is echoed so the caller knows which one failed.
            callback.callback(-201, "设置alias失败", "alias" to params)
        }
    }
}
