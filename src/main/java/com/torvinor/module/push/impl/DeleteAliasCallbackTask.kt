package com.torvinor.module.push.impl

import com.landaren.combo.base.IInvokeCallback

/**
 * Maps the server's boolean delete result onto the caller's callback.
 */
internal class DeleteAliasCallbackTask(
    private val callback: IInvokeCallback,
    private val params: String?
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            callback.callbackSuccess("delete_alias success", "alias" to params)
        } else {
            // Failure reports code -201 with the alias echoed back, the same shape as the
            // set-alias failure.
            callback.callback(-201, "删除alias失败", "alias" to params)
        }
    }
}
