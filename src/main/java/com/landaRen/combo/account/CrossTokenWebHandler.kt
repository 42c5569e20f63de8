package com.landaren.combo.account

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.trace.H5LogProxy
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Builds a URL that carries the login status through a cross token when Passport is enabled. Every
 * failure path still opens the original URL.
 */
object CrossTokenWebHandler {

    @JvmField
    var m__m: RuntimeDirector? = null

    const val ACTION_TYPE_GAME_WEBVIEW = "0"
    const val ACTION_TYPE_BROWSER = "1"

    /**
     * 业务上报
     */
    private fun h5logReportCrossLogin(msg: String) {
        val runtimeDirector = m__m
        // When a patch redirects index 0, the patched body runs in place of the event below.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, msg)
            return
        }
        val extra = hashMapOf<String, Any>(
            "module" to "login",
            "function" to "open_url_with_login_status",
            "msg" to msg
        )

        H5LogProxy.recordEvent(extra)
    }

    /**
     * get all [uri] [Query].
     */
    private fun getAllQuery(uri: String?): Map<String, String?> {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, uri) as Map<String, String>
        }
        // A null or empty uri yields an empty map, so nothing is re-added later.
        if (TextUtils.isEmpty(uri)) {
            return mutableMapOf()
        }
        val parse = Uri.parse(uri)
        val map = mutableMapOf<String, String?>()
        // A key that repeats keeps only the first value returned by getQueryParameter.
        parse.queryParameterNames.forEach {
            map[it] = parse.getQueryParameter(it)
        }
        return map
    }

    /**
     * add non-empty [params] to [uri]; keys that [uri] already contains are kept unchanged.
     */
    private fun addNewQuery(uri: String, params: Map<String, String?>): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(2, this, uri, params) as String
        }
        val parse = Uri.parse(uri)
        val query = parse.buildUpon()
        for (it in params) {
            // Keys already present in the token URL win. For example, "a.com?t=1" with params
            // {t=2, x=3, y=""} becomes "a.com?t=1&x=3", because empty values are dropped.
            if (!parse.queryParameterNames.contains(it.key) &&
                !it.value.isNullOrEmpty()
            ) {
                query.appendQueryParameter(it.key, it.value)
            }
        }
        return query.build().toString()
    }

    /**
     * 传入原始 [baseUrl] 跳转游戏内/外浏览器
     * [actionType] 1 为浏览器 0 为游戏内WebView
     */
    fun openUrlWithLoginStatus(baseUrl: String, actionType: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, baseUrl, actionType)
            return
        }
        try {
            // 使用 try-catch 确保自然降级
            val handle = MDKInternal.passportPlatform()
            if (handle != null && MDKInternal.isOpenPassport()) {
                // The query is captured before the call so that its parameters can be restored on
                // the token URL.
                val originParams = getAllQuery(baseUrl)

                handle?.createCrossTokenByGameToken(
                    baseUrl,
                    {
                        h5logReportCrossLogin("create_cross_token_by_game_token success")
                        // 拼上原链接的参数
                        val targetUrl =
                            it?.let { result -> addNewQuery(result, originParams) } ?: baseUrl
                        handleOpenUrl(targetUrl, actionType)
                    },
                    { returnCode, msg ->
                        // 创建 CrossToken 失败，直接跳转原链接
                        h5logReportCrossLogin("create_cross_token_by_game_token failed: $returnCode $msg")
                        handleOpenUrl(baseUrl, actionType)
                    }
                )
            } else {
                // 未开启 Passport 或平台不可用，不需要跳转CrossToken
                h5logReportCrossLogin("invalid_passport_platform_open_directly")
                handleOpenUrl(baseUrl, actionType)
            }
        } catch (e: Throwable) {
            h5logReportCrossLogin("error_fallback_open_directly: ${e.message}")
            handleOpenUrl(baseUrl, actionType)
        }
    }

    /**
     * 实际跳转
     */
    private fun handleOpenUrl(url: String, actionType: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, url, actionType)
            return
        }
        // The in-game WebView is used only for "0" when webViewInternal is non-null. Any other
        // value, or no WebView, goes to the browser.
        if (actionType == ACTION_TYPE_GAME_WEBVIEW) {
            // 跳游戏内WebView
            ComboInternal.webViewInternal()?.apply {
                load(ComboApplication.getCurrentActivity(), url, "open_url_with_login_status")
                show("open_url_with_login_status")
                // Returns from handleOpenUrl, which skips the browser intent.
                return
            }
        }
        // 跳浏览器
        val uri: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            ComboApplication.getCurrentActivity().startActivity(intent)
        } catch (e: Exception) {
            ComboLog.e("open chrome error", e)
        }
    }
}
