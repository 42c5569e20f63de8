package com.torvinor.module.push.impl

import cn.jpush.android.api.JPushInterface
import com.landaren.combo.base.IInvokeCallback

internal class SetAliasTask(
    private val params: String?,
    private val callback: IInvokeCallback
) : () -> Unit {
    override fun invoke() {
        // Alias setting is reported to the server together with the device's registration id.
        JPushPush.reportAlias(
            JPushInterface.getRegistrationID(JPushPush.context),
            params,
            SetAliasCallbackTask(callback, params)
        )
    }
}
