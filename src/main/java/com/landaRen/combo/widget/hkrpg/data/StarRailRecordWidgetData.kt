package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin adds a no-argument constructor and Gson keeps these
 * defaults for keys absent from the JSON. A missing rogue_tourn_weekly_unlocked reads as true,
 * unlike the other flags. Unannotated expeditions binds to the key "expeditions", and the
 * reserve_stamina keys fill the Backup properties.
 */
data class StarRailRecordWidgetData(

    @SerializedName("accepted_expedition_num")
    val acceptedExpeditionNum: Int = 0,

    @SerializedName("current_rogue_score")
    val currentRogueScore: Int = 0,

    @SerializedName("current_stamina")
    val currentStamina: Int = 0,

    @SerializedName("current_train_score")
    val currentTrainScore: Int = 0,

    @SerializedName("home_url")
    val homeUrl: String = "",

    @SerializedName("note_url")
    val noteUrl: String = "",

    @SerializedName("max_rogue_score")
    val maxRogueScore: Int = 0,

    @SerializedName("max_stamina")
    val maxStamina: Int = 0,

    @SerializedName("max_train_score")
    val maxTrainScore: Int = 0,

    @SerializedName("stamina_recover_time")
    val staminaRecoverTime: Int = 0,

    @SerializedName("total_expedition_num")
    val totalExpeditionNum: Int = 0,

    @SerializedName("has_signed")
    val hasSigned: Boolean = false,

    @SerializedName("sign_url")
    val signUrl: String = "",

    val expeditions: List<StarRailExpedition> = listOf(),

    @SerializedName("current_reserve_stamina")
    val currentBackupStamina: Int = 0,

    @SerializedName("is_reserve_stamina_full")
    val isBackupStaminaFull: Boolean = false,

    @SerializedName("rogue_tourn_weekly_unlocked")
    val rogueTournWeeklyUnlocked: Boolean = true,

    @SerializedName("rogue_tourn_weekly_max")
    val rogueTournWeeklyMax: Int = 0,

    @SerializedName("rogue_tourn_weekly_cur")
    val rogueTournWeeklyCur: Int = 0,

    @SerializedName("activity_calendar_v2")
    val activityCalendarV2: ActivityCalendarV2 = ActivityCalendarV2()
)
