/*
 * Gson fills these fields from the picture list response. The two preview keys are bound by
 * SerializedName, the other fields match by name, and the defaults remain when a key is absent.
 */
package com.torvinor.module.notice.entity

import com.google.gson.annotations.SerializedName

/**
 * 图片弹窗列表接口的返回
 */
class PicRootEntity {
    var list: List<PicEntity>? = null

    class PicEntity {
        var id: Int = 0

        /**
         * 图片地址
         */
        var img: String = ""

        /**
         * 点击图片后的跳转
         */
        var url: String = ""

        /**
         * 3 为可设置今日不再提醒
         */
        var mode: Int = 0

        @SerializedName("preview_time_unix")
        var previewTimeUnix: String = ""

        @SerializedName("preview_time_delta")
        var previewTimeDelta: Int = 0
    }
}
