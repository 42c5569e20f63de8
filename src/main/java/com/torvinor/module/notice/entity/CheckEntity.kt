package com.torvinor.module.notice.entity

import com.google.gson.annotations.SerializedName

class CheckEntity {
    var remind: Boolean = false
    var alert: Boolean = false

    @SerializedName("extra_remind")
    var importantRemind = false

    /**
     * 红点悬浮文字
     */
    @SerializedName("remind_text")
    var redPointText: String? = null

    /**
     * Defaults to "0" when the response omits "alert_id", so it is never null after parsing.
     */
    @SerializedName("alert_id")
    var alertId: String = "0"

}
