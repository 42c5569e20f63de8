package com.landaren.platform.account.sdk.webview

import com.landaren.platform.account.sdk.callback.IOpenHelpCenterCallback
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener

/**
 * The help-center page: its own client picks up a password found there; closing it tells the
 * caller.
 */
internal class HelpCenterWebEventListener(
    private val webClient: PorteBaseWebClient,
    private val callback: IOpenHelpCenterCallback?
) : DefaultWebEventListener() {
    override fun getWebViewClient(): PorteBaseWebClient = webClient

    override fun onCloseButtonClick() {
        super.onCloseButtonClick()
        callback?.onClosed()
    }
}
