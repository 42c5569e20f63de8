package com.landaren.aerial.core.network

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName

/**
 * The defaults apply only when Gson can call this constructor; otherwise missing fields may still
 * be left null or zero.
 */
data class UploadConfig(
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("report_detail") val params: String = "",
    @SerializedName("device_blacklist") val blackList: String = "",
    @SerializedName("report_interval_seconds") val interval: Int = 3,
): Validatable {

    @SuppressLint("CheckResult")
    override fun validate(): Boolean {
        // This only checks that copying the current field values does not throw, so it fails just
        // when copy itself throws.
        return runCatching {
            copy(enabled, params, blackList, interval)
        }.isSuccess
    }

    /**
     * This string is for logging only; its keys differ from the serialized names and the string
     * values are not quoted, so it is not valid JSON.
     */
    override fun toString(): String {
        return """
            {
                "enabled": $enabled,
                "report_detail": $params,
                "black_device_info": $blackList,
                "report_interval_second": $interval
            }
        """
    }

}
