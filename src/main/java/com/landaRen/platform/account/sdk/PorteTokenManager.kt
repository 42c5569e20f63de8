package com.landaren.platform.account.sdk

import android.content.Context
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.utils.CryptoUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.PreferenceUtils
import java.util.Date

/**
 * token管理类
 *
 */
object PorteTokenManager {
    /**
     * The V1 keys hold the same strings as the per-account keys below, but V1 entries are stored
     * under the bare key and the others are prefixed with "<mid>_", so the two never collide in
     * one file.
     */
    private const val PORTE_COOKIE_TOKEN_KEY_V1 = "porte_cookie_token_key"

    private const val PORTE_LTOKEN_KEY_V1 = "porte_ltoken_key"

    private const val PORTE_COOKIE_TOKEN_KEY = "porte_cookie_token_key"
    private const val PORTE_LTOKEN_KEY = "porte_ltoken_key"

    private var spName = "porte_sdk_token"

    /** 不同环境使用不同的SP文件 */
    internal fun setEnv(env: PorteEnv) {
        // Each environment writes to its own preference file, so tokens saved under one env are
        // not visible after switching. This must run before any save or read, since spName is read
        // at call time.
        spName = "${"porte_sdk_token"}_$env"
    }

    internal fun clearSharedPreferences(context: Context) {
        PreferenceUtils.clear(context, spName)
    }

    /**
     * Refreshes any stored token that has used more than 80% of its maxAge. Example: maxAge 86400
     * with 70000 seconds elapsed is over 69120, so a refresh is requested. Each token is checked
     * independently, so one failure does not skip the rest. Nothing runs without a logged-in
     * account.
     */
    fun maintainToken() {
        if (PorteAccountManager.getLoggedAccount() == null) {
            return
        }
        val cookieToken = getCookieToken()
        val ltoken = getLToken()
        val cookieTokenV1 = getCookieTokenV1()
        val ltokenV1 = getLTokenV1()
        if (cookieToken != null) {
            try {
                // Timestamps are in seconds since the epoch, matching what the save methods store.
                val t = Date().time / 1000 - cookieToken.timeStamp
                if (t > cookieToken.maxAge * 0.8) {
                    LoginManager.getCookieTokenBySToken(null)
                    PorteLogUtils.i("need get cookie token, $t ${cookieToken.maxAge}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (ltoken != null) {
            try {
                val t = Date().time / 1000 - ltoken.timeStamp
                if (t > ltoken.maxAge * 0.8) {
                    LoginManager.getLTokenBySToken(null)
                    PorteLogUtils.i("need get ltoken, $t ${ltoken.maxAge}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (cookieTokenV1 != null) {
            try {
                val t = Date().time / 1000 - cookieTokenV1.timeStamp
                if (t > cookieTokenV1.maxAge * 0.8) {
                    LoginManager.getCookieTokenBySTokenV1(null)
                    PorteLogUtils.i("need get cookie token V1, $t ${cookieTokenV1.maxAge}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (ltokenV1 != null) {
            try {
                val t = Date().time / 1000 - ltokenV1.timeStamp
                if (t > ltokenV1.maxAge * 0.8) {
                    LoginManager.getLTokenBySTokenV1(null)
                    PorteLogUtils.i("need get ltoken V1, $t ${ltokenV1.maxAge}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    internal fun saveLToken(token: String, maxAge: Long) {
        val context = PorteInfo.applicationContext ?: return
        // With no logged-in account, mid is null and the key becomes "null_porte_ltoken_key".
        // getLToken never reads that key, because it returns early when mid is null.
        val mid = PorteAccountManager.getLoggedAccount()?.mid
        val timeStamp = Date().time / 1000
        val lToken = LToken(token, maxAge, timeStamp)
        try {
            // If encryption yields null, nothing is written and any previous value is kept.
            val tokenStr = CryptoUtils.encrypt(JsonHelper.toJSONString(lToken)) ?: return
            PreferenceUtils.saveString(context, spName, "${mid}_$PORTE_LTOKEN_KEY", tokenStr)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * Max age comes from a cookie-style "Max-Age=" string and defaults to 365 days. The entry is
     * not tied to any account.
     */
    internal fun saveLTokenV1(token: String, ageInfo: String?) {
        val context = PorteInfo.applicationContext ?: return
        val maxAge = parseLToken(ageInfo)
        val timeStamp = Date().time / 1000
        val lToken = LToken(token, maxAge, timeStamp)
        try {
            val tokenStr = CryptoUtils.encrypt(JsonHelper.toJSONString(lToken)) ?: return
            PreferenceUtils.saveString(context, spName, PORTE_LTOKEN_KEY_V1, tokenStr)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    internal fun saveCookieToken(token: String, maxAge: Long) {
        val context = PorteInfo.applicationContext ?: return
        val mid = PorteAccountManager.getLoggedAccount()?.mid
        val timeStamp = Date().time / 1000
        val cookieToken = CookieToken(token, maxAge, timeStamp)
        try {
            val tokenStr = CryptoUtils.encrypt(JsonHelper.toJSONString(cookieToken)) ?: return
            PreferenceUtils.saveString(context, spName, "${mid}_$PORTE_COOKIE_TOKEN_KEY", tokenStr)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * Max age defaults to two days when ageInfo is missing or unparseable.
     */
    internal fun saveCookieTokenV1(token: String, ageInfo: String?) {
        val context = PorteInfo.applicationContext ?: return
        val maxAge = parseCookieToken(ageInfo)
        val timeStamp = Date().time / 1000
        val cookieToken = CookieToken(token, maxAge, timeStamp)
        try {
            val tokenStr = CryptoUtils.encrypt(JsonHelper.toJSONString(cookieToken))
                ?: return
            PreferenceUtils.saveString(context, spName, PORTE_COOKIE_TOKEN_KEY_V1, tokenStr)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * Returns the stored token only while it is under 80% of its max age. It never triggers a
     * refresh; maintainToken does that.
     */
    internal fun obtainCookieToken(isV1Version: Boolean = false): String? {
        val cookieToken = if (isV1Version) getCookieTokenV1() else getCookieToken()
        if (cookieToken?.token.isNullOrEmpty() || cookieToken == null) {
            // The null check comes second, so it only serves smart-casting; isNullOrEmpty already
            // yields true for a null token. Tokens past 80% of maxAge are treated as absent, so
            // callers get null rather than a token close to expiry.
            return null
        }
        try {
            val t = Date().time / 1000 - cookieToken.timeStamp
            if (t > cookieToken.maxAge * 0.8) {
                return null
            }
            return cookieToken.token
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    internal fun obtainLToken(isV1Version: Boolean = false): String? {
        val lToken = if (isV1Version) getLTokenV1() else getLToken()
        if (lToken?.token.isNullOrEmpty() || lToken == null) {
            return null
        }
        try {
            val t = Date().time / 1000 - lToken.timeStamp
            if (t > lToken.maxAge * 0.8) {
                return null
            }
            return lToken.token
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Removes only the per-account entries for the given mid; the V1 entries are left in place.
     */
    internal fun clearWebTokens(mid: String) {
        val context = PorteInfo.applicationContext ?: return
        try {
            PreferenceUtils.remove(context, spName, "${mid}_$PORTE_LTOKEN_KEY")
            PreferenceUtils.remove(context, spName, "${mid}_$PORTE_COOKIE_TOKEN_KEY")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearWebTokensV1() {
        val context = PorteInfo.applicationContext ?: return
        try {
            PreferenceUtils.remove(context, spName, PORTE_LTOKEN_KEY_V1)
            PreferenceUtils.remove(context, spName, PORTE_COOKIE_TOKEN_KEY_V1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An entry that fails to decrypt or parse is deleted, so the next read returns null instead of
     * failing again.
     */
    private fun getCookieToken(): CookieToken? {
        val context = PorteInfo.applicationContext ?: return null
        val mid = PorteAccountManager.getLoggedAccount()?.mid ?: return null
        var cookieToken: CookieToken? = null
        val token = PreferenceUtils.getString(context, spName, "${mid}_$PORTE_COOKIE_TOKEN_KEY")
        if (token != null) {
            try {
                cookieToken =
                    JsonHelper.fromJSON(CryptoUtils.decrypt(token), CookieToken::class.java)
            } catch (e: Exception) {
                PreferenceUtils.remove(context, spName, "${mid}_$PORTE_COOKIE_TOKEN_KEY")
                PorteLogUtils.reportWarning(e.stackTraceToString())
            }
        }
        return cookieToken
    }

    private fun getCookieTokenV1(): CookieToken? {
        val context = PorteInfo.applicationContext ?: return null
        var cookieToken: CookieToken? = null
        val token = PreferenceUtils.getString(context, spName, PORTE_COOKIE_TOKEN_KEY_V1)
        if (token != null) {
            try {
                cookieToken =
                    JsonHelper.fromJSON(CryptoUtils.decrypt(token), CookieToken::class.java)
            } catch (e: Exception) {
                PreferenceUtils.remove(context, spName, PORTE_COOKIE_TOKEN_KEY_V1)
                PorteLogUtils.reportWarning(e.stackTraceToString())
            }
        }
        return cookieToken
    }

    /**
     * Takes mid explicitly so an account's entry can be removed after it is no longer the
     * logged-in one.
     */
    internal fun cleanCookieToken(mid: String) {
        val context = PorteInfo.applicationContext ?: return
        try {
            PreferenceUtils.remove(context, spName, "${mid}_$PORTE_COOKIE_TOKEN_KEY")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun cleanCookieTokenV1() {
        val context = PorteInfo.applicationContext ?: return
        try {
            PreferenceUtils.remove(context, spName, PORTE_COOKIE_TOKEN_KEY_V1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getLToken(): LToken? {
        val context = PorteInfo.applicationContext ?: return null
        val mid = PorteAccountManager.getLoggedAccount()?.mid ?: return null
        var token: LToken? = null
        val encodeToken = PreferenceUtils.getString(context, spName, "${mid}_$PORTE_LTOKEN_KEY")
        if (encodeToken != null) {
            try {
                token = JsonHelper.fromJSON(CryptoUtils.decrypt(encodeToken), LToken::class.java)
            } catch (e: Exception) {
                PreferenceUtils.remove(context, spName, "${mid}_$PORTE_LTOKEN_KEY")
                PorteLogUtils.reportWarning(e.stackTraceToString())
            }
        }
        return token
    }

    private fun getLTokenV1(): LToken? {
        val context = PorteInfo.applicationContext ?: return null
        var token: LToken? = null
        val encodeToken = PreferenceUtils.getString(context, spName, PORTE_LTOKEN_KEY_V1)
        if (encodeToken != null) {
            try {
                token = JsonHelper.fromJSON(CryptoUtils.decrypt(encodeToken), LToken::class.java)
            } catch (e: Exception) {
                PreferenceUtils.remove(context, spName, PORTE_LTOKEN_KEY_V1)
                PorteLogUtils.reportWarning(e.stackTraceToString())
            }
        }
        return token
    }

    internal fun cleanLToken(mid: String) {
        val context = PorteInfo.applicationContext ?: return
        try {
            PreferenceUtils.remove(context, spName, "${mid}_$PORTE_LTOKEN_KEY")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun cleanLTokenV1() {
        val context = PorteInfo.applicationContext ?: return
        try {
            PreferenceUtils.remove(context, spName, PORTE_LTOKEN_KEY_V1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parseCookieToken(ageInfo: String?): Long {
        if (ageInfo.isNullOrEmpty()) {
            // Default is two days in seconds, 172800.
            return 2 * 24 * 60 * 60L
        }
        return try {
            // When "Max-Age=" is absent, lastIndexOf gives -1 and the substring starts at index 7,
            // which normally fails toLong and falls back to two days. Anything after the number,
            // such as "; Path=/", also fails the parse. Example: "a=b; Max-Age=3600" yields 3600.
            ageInfo.substring(ageInfo.lastIndexOf("Max-Age=") + 8).toLong()
        } catch (e: Exception) {
            // 解析异常
            PorteLogUtils.reportWarning(e.message)
            2 * 24 * 60 * 60L
        }
    }

    private fun parseLToken(ageInfo: String?): Long {
        if (ageInfo.isNullOrEmpty()) {
            // Default is one year in seconds, 31536000.
            return 365 * 24 * 60 * 60L
        }
        return try {
            // Same parse as the cookie token, but a failure falls back to 365 days. Example:
            // "Max-Age=86400" yields 86400.
            ageInfo.substring(ageInfo.lastIndexOf("Max-Age=") + 8).toLong()
        } catch (e: Exception) {
            // 解析异常
            PorteLogUtils.reportWarning(e.message)
            365 * 24 * 60 * 60L
        }
    }

    /**
     * maxAge and timeStamp are both in seconds; timeStamp records the time of saving.
     */
    data class CookieToken(val token: String, val maxAge: Long, val timeStamp: Long)

    data class LToken(val token: String, val maxAge: Long, val timeStamp: Long)
}
