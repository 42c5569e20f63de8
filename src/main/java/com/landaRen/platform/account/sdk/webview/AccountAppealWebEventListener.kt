/*
 * After the default setup on page creation, registers a resultCallback JS bridge that forwards the
 * page's result to the constructor's callback.
 */
package com.landaren.platform.account.sdk.webview

import android.content.Context
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge

/**
 * The appeal form: its result goes to [callback].
 */
internal class AccountAppealWebEventListener(
    private val callback: AccountAppealEventCallback
) : DefaultWebEventListener() {
    override fun onCreate(context: Context, callback: IWebJSCallback?) {
        super.onCreate(context, callback)
        // this.callback is the appeal callback from the constructor, not the onCreate parameter of
        // the same name.
        JsFactory.register("resultCallback", WebNotifyBridge(this.callback))
    }
}
