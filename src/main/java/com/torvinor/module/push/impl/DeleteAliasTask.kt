package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface
import com.landaren.combo.base.IInvokeCallback

internal class DeleteAliasTask(
    private val params: String?,
    private val callback: IInvokeCallback
) : () -> Unit {
    override fun invoke() {
        // Alias deletion goes through the server with this device's registration id, not through
        // the JPush client.
        JPushPush.serverDelAlias(
            JPushInterface.getRegistrationID(JPushPush.context),
            params,
            DeleteAliasCallbackTask(callback, params)
        )
    }
}
