package com.landaren.combo.module.apm.params

import com.google.gson.annotations.SerializedName

data class GameLogReportParam(
    var title: String?,
    @SerializedName("log_type")
    var logType: String?,
    @SerializedName("stack_trace")
    var stackTrace: String?,
    var priority: Int = -1,
    @SerializedName("gamelog_custom_data")
    var dataJson: String?
)
