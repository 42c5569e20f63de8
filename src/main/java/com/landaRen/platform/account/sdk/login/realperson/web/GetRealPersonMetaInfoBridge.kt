package com.landaren.platform.account.sdk.login.realperson.web

import android.content.Context
import android.webkit.WebView
import com.alipay.face.api.ZIMFacade
import com.landaren.platform.account.sdk.webview.js.BaseCallbackBridge
import org.json.JSONObject

internal class GetRealPersonMetaInfoBridge(
    private val context: Context
) : BaseCallbackBridge() {
    /**
     * Installs the face SDK (including IPv6) before reading meta info, then returns it to the page
     * under "metaInfo" with code 0.
     */
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        ZIMFacade.install(context)
        ZIMFacade.installIPv6(context)
        callback(
            webView, callbackName, 0, "",
            hashMapOf("metaInfo" to ZIMFacade.getMetaInfos(context))
        )
    }
}
