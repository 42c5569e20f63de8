package com.landaRen.sdk.platform.module.web.webclient

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.torvinor.support.basewebview.common.BaseWebClient
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaRen.sdk.platform.module.user.UserManager
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Maps user-center page navigations to account actions; each handled authority returns true so the
 * WebView never loads it.
 */
abstract class UserCenterWebClient protected constructor() : BaseWebClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector.invocationDispatch(0, this, view, url) as Boolean
        } else {
            // the query may carry the token, so it is left out of the log and the report
            LogUtils.d("UserCenterWebClient->shouldOverrideUrlLoading:${url?.substringBefore('?')}")
            //数据取样
            val params = HashMap<String, String?>().apply {
                put("url", url?.substringBefore('?'))
                put("mdk_webview_client", "UserCenterWebClient")
            }
            WebviewH5Log.h5Report(
                "webview_client_callback_should_override_url_loading",
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
                params,
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
            )
            if (!TextUtils.isEmpty(url)) {
                if (url!!.startsWith(URL_KEY)) {
                    val uri = Uri.parse(url)
                    // A null authority or an unknown one matches no branch and falls through to
                    // the base client.
                    when (uri.authority) {
                        "switch_account" -> {
                            // The UC callback is told before the subclass action runs, so it sees
                            // the event even if that action throws.
                            UserManager.ucCallback?.onSuccess("switch account")
                            logout()
                            return true
                        }
                        "login" -> {
                            UserManager.ucCallback?.onSuccess("change password")
                            // The navigation is consumed even without a token; changePwd is then
                            // just not called.
                            uri.getQueryParameter("token")?.let { changePwd(it) }
                            return true
                        }
                        "bind_account" -> {
                            UserManager.ucCallback?.onSuccess("bind account")
                            bind()
                            return true
                        }
                        "token_error" -> {
                            UserManager.ucCallback?.onSuccess("token error")
                            tokenError()
                            return true
                        }
                        "token_invalid" -> {
                            // Unlike the other branches this one gives no UC callback, and with no
                            // message the URL is still swallowed without a call.
                            uri.getQueryParameter("message")?.let { tokenInvalid(it) }
                            return true
                        }
                        "account_delete" -> {
                            UserManager.ucCallback?.onSuccess("unregister")
                            unRegister()
                            return true
                        }
                        else -> {}
                    }
                }
            }
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    abstract fun bind()

    abstract fun changePwd(token: String)

    abstract fun logout()

    abstract fun tokenError()

    abstract fun tokenInvalid(message: String)

    abstract fun unRegister()

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
