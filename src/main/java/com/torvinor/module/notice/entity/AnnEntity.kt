package com.torvinor.module.notice.entity

import com.google.gson.annotations.SerializedName

class AnnEntity {
    /**
     * Gson fills these fields by the serialized names, so renaming a Kotlin property is safe but
     * changing an annotation is not.
     */
    @SerializedName("ann_id")
    var annId: Int = 0

    @SerializedName("remind")
    var remind: Int = 0

    @SerializedName("remind_ver")
    var remindVersion: Int = 0

    @SerializedName("is_consumed")
    var isConsumed: Boolean = false

}
