/*
 * Gson fills vals from the response; a missing vals stays null, while a missing enable or url
 * keeps false or empty.
 */
package com.landaRen.sdk.webview.entity

import com.google.gson.annotations.SerializedName

/**
 * 预加载配置接口的返回
 */
class ConfigApiEntity {
    var vals: Vals? = null

    class Vals {
        @SerializedName("enable")
        var isEnable: Boolean = false

        var url: String = ""
    }
}
