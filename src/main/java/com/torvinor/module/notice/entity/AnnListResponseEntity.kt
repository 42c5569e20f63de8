package com.torvinor.module.notice.entity

import com.google.gson.annotations.SerializedName

class AnnListResponseEntity {
    /**
     * Null when the response has no "list" field, so it must be null-checked before iterating.
     */
    @SerializedName("list")
    var annList: List<AnnListEntity>? = null

}
