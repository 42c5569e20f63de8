package com.landaren.combo.module.apm.params

import com.google.gson.annotations.SerializedName

data class BlockReportParam(
    @SerializedName("thread_id")
    var threadId: Int,
    @SerializedName("timestamp")
    var timestamp: String,
    @SerializedName("duration")
    var duration: String,
    @SerializedName("thread_tag")
    var threadTag: String,
    @SerializedName("dmp_flag")
    var dmpFlag: Int,
    @SerializedName("suspend_flag")
    var suspendFlag: Int,
    @SerializedName("block_custom_data")
    var dataJson: String?,
)
