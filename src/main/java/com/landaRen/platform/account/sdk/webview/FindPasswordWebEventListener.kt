package com.landaren.platform.account.sdk.webview

import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener

/**
 * The reset-password page with its own client; closing it tells the caller.
 */
internal class FindPasswordWebEventListener(
    private val callback: ILoginFindPasswordCallback?,
    private val webClient: PorteBaseWebClient
) : DefaultWebEventListener() {
    override fun getWebViewClient(): PorteBaseWebClient = webClient

    override fun onCloseButtonClick() {
        super.onCloseButtonClick()
        callback?.onClosed()
    }
}
