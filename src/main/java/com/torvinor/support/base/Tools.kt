package com.torvinor.support.base

import android.content.Context
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

object Tools {

    // 热修复运行时使用的重定向入口
    @JvmField
    var m__m: RuntimeDirector? = null

    fun getConfigMapJson(context: Context, name: String): MutableMap<String, String> {
        if (m__m?.isRedirect(0) == true) {
            return m__m?.invocationDispatch(0, this, context, name) as MutableMap<String, String>
        }
        var map: MutableMap<String, String> = mutableMapOf()
        try {
            val inputStream = context.assets.open("sdk/image/common/${name}")
            val json = com.landaRen.support.utils.Tools.readByIs(inputStream)
            // On a missing asset or bad JSON the empty map from above is returned rather than an
            // error.
            map = GsonUtils.toMaps(json)
        } catch (e: Exception) {
            LogUtils.w("get $name failed!", e)
        }
        return map
    }

    fun getConfigListJson(context: Context, name: String): Map<String, Map<String, String>> {
        if (m__m?.isRedirect(1) == true) {
            return m__m?.invocationDispatch(1, this, context, name) as Map<String, Map<String, String>>
        }
        val map = mutableMapOf<String, Map<String, String>>()
        try {
            val inputStream = context.assets.open("sdk/image/common/${name}")
            val json = com.landaRen.support.utils.Tools.readByIs(inputStream)
            val list = GsonUtils.toList(json, MutableMap::class.java)
            for (item in list) {
                // Every element must carry a string "classPath"; if one does not, the error is
                // caught and later elements are skipped, so the map keeps only earlier entries,
                // and a duplicate classPath replaces an earlier one.
                val key: String = item["classPath"] as String
                map[key] = item as Map<String, String>
            }
        } catch (e: Exception) {
            LogUtils.w("get $name failed!", e)
        }
        return map

    }

    /**
     * 将json格式的字符串转成Map对象
     *
     * @param jsonStr json格式的字符串
     * @return map对象
     */
    fun jsonStrToMap(jsonStr: String?): Map<String, String> {
        if (m__m?.isRedirect(2) == true) {
            return m__m?.invocationDispatch(2, this, jsonStr) as Map<String, String>
        }
        val map = mutableMapOf<String, String>()
        if (jsonStr == null || jsonStr.isEmpty()) {
            return map
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            val keys = jsonObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // A non-string value, such as a number or nested object, throws
                // ClassCastException; this stops the loop and returns the keys read so far.
                val value = jsonObj[key] as String
                map[key] = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * Unicode 转中文
     */
    fun unicodeToCn(str: String): String {
        if (m__m?.isRedirect(3) == true) {
            return m__m?.invocationDispatch(3, this, str) as String
        }
        val out = StringBuilder()
        var afterPosition = 0
        var oldFirst = str.indexOf("\\u", 0)

        while (oldFirst >= 0 && oldFirst <= str.length - 6) {
            out.append(str.substring(afterPosition, oldFirst))
            // Only an escape with four hex digits is decoded; any other "\\u" is copied as it is.
            if (isStartWithUnicode(str.substring(oldFirst, oldFirst + 6))) {
                afterPosition = oldFirst + 6
                out.append(ustartToCn(str.substring(oldFirst, afterPosition)))
            } else {
                afterPosition = oldFirst + 2
                out.append("\\u")
            }
            oldFirst = str.indexOf("\\u", afterPosition)
            if (oldFirst == -1) {
                break
            }
        }
        var result = out.append(str.substring(afterPosition)).toString()
        if (result.contains("\\\u3000")) {
            result = "\\\\\u3000".toRegex().replace(result, "\u3000")
        }
        if (result.contains("\\n")) {
            // As a regex this pattern matches two backslashes followed by 'n', but the contains
            // check above only tests for one backslash and 'n', so a single escaped "\n" passes
            // the check and is left as is.
            result = "\\\\\\\\n".toRegex().replace(result, "\n")
        }
        return result
    }

    fun oldUnicodeToCn(str: String): String {
        if (m__m?.isRedirect(4) == true) {
            return m__m?.invocationDispatch(4, this, str) as String
        }
        val out = StringBuilder()
        var i = 0
        val length = str.length
        while (i < length) {
            val sub = str.substring(i)
            // As in unicodeToCn, only escapes with four hex digits are decoded; anything else is
            // copied one character at a time.
            if (isStartWithUnicode(sub)) {
                out.append(ustartToCn(sub))
                i += 6
                continue
            }
            out.append(str, i, i + 1)
            i++
        }
        var result = out.toString()
        if (result.contains("\\\u3000")) {
            result = "\\\\\u3000".toRegex().replace(result, "\u3000")
        }
        if (result.contains("\\n")) {
            result = "\\\\\\\\n".toRegex().replace(result, "\n")
        }
        return result
    }

    /**
     * @param str 以 "\\u" 开头的 6 个长度的 String
     */
    private fun ustartToCn(str: String): String {
        if (m__m?.isRedirect(5) == true) {
            return m__m?.invocationDispatch(5, this, str) as String
        }
        val hexStr = "0x" + str.substring(2, 6)
        val hexValue = Integer.decode(hexStr)
        return Character.valueOf(hexValue.toChar()).toString()
    }

    /**
     * 是否以 "\\u" 开头, 并且满足  "\\u" 后 4 个字符都是 "[0-9|a-f|A-F]" 的正则表达式
     */
    private fun isStartWithUnicode(str: String?): Boolean {
        if (m__m?.isRedirect(6) == true) {
            return m__m?.invocationDispatch(6, this, str) as Boolean
        }
        if (str == null || str.isEmpty()) {
            return false
        }
        if (!str.startsWith("\\u")) {
            return false
        }
        if (str.length < 6) {
            return false
        }
        val unicodeStr = str.substring(2, 6)
        // The class also accepts '|', since inside brackets it is a literal and not alternation.
        return unicodeStr.matches(pattern.toRegex())
    }


    @JvmField
    val singlePattern = "[0-9|a-f|A-F]"
    @JvmField
    val pattern = "$singlePattern$singlePattern$singlePattern$singlePattern"
}
