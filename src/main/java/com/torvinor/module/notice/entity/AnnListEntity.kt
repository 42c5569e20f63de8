package com.torvinor.module.notice.entity

import com.google.gson.annotations.SerializedName

/**
 * When "list" is absent from the JSON, list stays null, so callers must handle null as well as
 * empty.
 */
class AnnListEntity {

    /**
     * 公告类型id
     */
    @SerializedName("type_id")
    var typeId: Int = 0

    /**
     * 公告列表
     */
    var list: List<AnnEntity>? = null

    /**
     * 公告标签名
     */
    @SerializedName("type_label")
    val typeLabel: String = ""
}
