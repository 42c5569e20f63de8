package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName

data class StarRailExpedition(
    val avatars: List<String> = emptyList(),
    val name: String = "",
    @SerializedName("remaining_time")
    val remainTime: Int = 0,
    @SerializedName("status")
    private val statusKey: String = "",
) {
    enum class Status {
        Ongoing,
        Finished;

        val isFinished: Boolean
            get() = this == Finished

        companion object {
            // Unknown status keys fall back to Ongoing
            fun of(name: String) = Status.values().find { it.name == name } ?: Ongoing
        }
    }

    /**
     * Derived on every read from the raw key. Matching is case-sensitive on the enum name, so
     * "finished" or an empty key reads as Ongoing.
     */
    val status: Status
        get() = Status.of(statusKey)
}
