package com.landaren.platform.utilities

import android.net.Uri
import android.webkit.CookieManager
import java.net.URL

object URLUtils {

    /**
     * 为给定URL添加查询参数。
     * 如果URL无效或参数已存在，则可能不执行任何操作。
     */
    fun addURLQuery(
        url: String,
        key: String,
        value: String,
        replaceIfExist: Boolean = true,
        condition: (() -> Boolean)? = null
    ): String {
        // Any failure while parsing or building falls back to returning the input URL unchanged.
        return try {
            if (condition != null && !condition()) return url
            // Blank key or value means nothing is added, so an empty value can never be set this
            // way.
            if (url.isBlank() || key.isBlank() || value.isBlank()) return url
            val needReplace = replaceIfExist
            val uri = Uri.parse(url)
            // Relative or scheme-less strings are returned untouched.
            if (uri.scheme.isNullOrEmpty()) return url
            val urlBuild = if (uri.getQueryParameter(key) == null) {
                // query key 不存在，添加参数
                uri.buildUpon().appendQueryParameter(key, value).build().toString()
            } else if (needReplace) {
                // query key 已存在，替换参数
                replaceQueryParamIfExist(url, key, value)
            } else {
                url
            }
            urlBuild
        } catch (e: Throwable) {
            url
        }
    }

    /**
     * 如果给定URL的查询参数中存在指定键，则替换其值。
     * 如果键不存在或URL无效，则返回原始URL。
     */
    fun replaceQueryParamIfExist(url: String, key: String, newValue: String): String {
        if (url.isBlank()) return url
        val uri = Uri.parse(url)
        if (uri.scheme.isNullOrEmpty()) return url
        // getQueryParameters is empty only when the key is absent, so a present key with an empty
        // value still gets replaced.
        if(uri.getQueryParameters(key).isEmpty()) {
            return url
        }

        val builder = uri.buildUpon().clearQuery()
        // Rebuilds the whole query in original name order; every repeated value of the target key
        // collapses into a single newValue.
        for (name in uri.queryParameterNames) {
            val values = uri.getQueryParameters(name)
            if (name == key) {
                // 替换目标 key 的值
                builder.appendQueryParameter(name, newValue)
            } else {
                // 其他参数保持原样
                for (v in values) {
                    builder.appendQueryParameter(name, v)
                }
            }
        }
        return builder.build().toString()
    }

    /**
     * setCookie to all sub domain
     */
    fun setCookie(cookieMap: Map<String, String>, url: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        for (entry in cookieMap.entries) {
            // The domain attribute is fixed, so these cookies apply to that host and all its
            // subdomains whatever the url.
            cookieManager.setCookie(
                url, "${entry.key}=${entry.value}; path=/; domain=.platform-host.example"
            )
        }
        cookieManager.flush()
    }

    fun setCookieOnSecondDomain(cookieMap: Map<String, String>, url: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val host = try {
            val urlHost = url.let { URL(it).host }
            val parts = urlHost.split(".")
            // Keeps the last two labels, e.g. "a.b.example.com" gives "example.com"; multi-part
            // suffixes like "co.uk" would yield only "co.uk".
            val domain = if (parts.size >= 2) parts.takeLast(2).joinToString(".") else urlHost
            domain
        } catch (e: Exception) {
            // On a malformed URL the whole url string is used as the domain attribute.
            url
        }
        for (entry in cookieMap.entries) {
            cookieManager.setCookie(
                url, "${entry.key}=${entry.value}; path=/; domain=.${host}"
            )
        }
        cookieManager.flush()
    }
}
