package com.landaren.combo.widget.hkrpg.data

/**
 * Every label defaults to an empty string when omitted but can still be set to null explicitly, so
 * readers must handle both null and empty values.
 */
data class WidgetUIText(
    val refresh: String? = "",
    val enterGame: String? = "",
    val timeFormat: String? = "",
    val recoveryToday: String? = "",
    val recoveryTomorrow: String? = "",
    val recoveryAfterTomorrow: String? = "",
    val recoveryAfterDays: String? = "",
    val staminaRecovery: String? = "",
    val staminaSeparate: String? = "",
    val notLogin: String? = "",
    val clickLogin: String? = "",
    val notSearchRole: String? = "",
    val clickCheckRole: String? = "",
    val datasLoading: String? = "",
    val requestFail: String? = "",
    val calenderBackgroundDefault: String? = "",
    val noEvent: String? = "",
    val netError: String? = "",
    val retry: String? = "",
    val loading: String? = "",
    val selectBackground: String? = "",
)
