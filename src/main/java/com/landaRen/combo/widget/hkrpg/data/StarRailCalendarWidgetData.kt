package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName

/**
 * 游戏日历 —— 星穹铁道
 */
data class StarRailCalendarWidgetData(
    @SerializedName("activities")
    val activities: List<Act> = listOf(),

    @SerializedName("challenges")
    val challenges: List<Challenge> = listOf(),

    @SerializedName("rogue_info")
    val rogueInfo: RogueInfo = RogueInfo(),

    @SerializedName("base_info")
    val baseInfo: BaseInfo = BaseInfo(),

    @SerializedName("extra_info")
    val extraInfo: ExtraInfo = ExtraInfo(),

    @SerializedName("activity_calendar_v2")
    val activityCalendarV2: ActivityCalendarV2 = ActivityCalendarV2()
) {

    data class RewardItem(
        @SerializedName("item_id")
        val itemId: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("wiki_url")
        val wikiUrl: String = "",
        @SerializedName("num")
        val num: Int = 0,
        @SerializedName("rarity")
        val rarity: String = ""
    )

    /**
     * Gson maps act_status to these constants by their exact names, so renaming a constant changes
     * which JSON values it accepts.
     */
    enum class ActivityStatus {
        // 签到
        SignStatusUnopened,
        SignStatusUnSignedToday,
        SignStatusSignedToday,
        SignStatusFinish,
        SignStatusUnclaimed,
        // 双倍
        DoubleRewardActStatusUnopened,
        DoubleRewardActStatusProgress,
        DoubleRewardActStatusFinish,
        // 其他活动
        OtherActStatusUnopened,
        OtherActStatusUnFinish,
        OtherActStatusFinish;

        /**
         * True for every constant except the three Unopened ones, so finished and unclaimed states
         * also count as processing. A new "not yet open" constant must be added here too.
         */
        val isProcessing: Boolean
            get() = this != SignStatusUnopened
                    && this != DoubleRewardActStatusUnopened
                    && this != OtherActStatusUnopened

    }

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor; Gson uses it, and
     * fields absent from the JSON keep these defaults.
     */
    data class Act(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("version")
        val version: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("act_type")
        val actType: String = "",
        // ActivityStatus
        @SerializedName("act_status")
        val actStatus: ActivityStatus = ActivityStatus.OtherActStatusUnopened,
        @SerializedName("reward_list")
        val rewardList: List<RewardItem> = listOf(),

        @SerializedName("total_progress")
        val totalProgress: Int = 0,
        @SerializedName("current_progress")
        val currentProgress: Int = 0,

        @SerializedName("time_info")
        val timeInfo: TimeInfo = TimeInfo(),
        @SerializedName("panel_id")
        val panelId: Int = 0,
        @SerializedName("panel_desc")
        val panelDesc: String = "",
        @SerializedName("strategy")
        val strategy: String = "",
        @SerializedName("multiple_drop_type")
        val multipleDropType: Int = 0,
        @SerializedName("multiple_drop_type_list")
        val multipleDropTypeList: List<Int> = listOf(),
        @SerializedName("count_refresh_type")
        val countRefreshType: Int = 0,
        @SerializedName("count_value")
        val countValue: Int = 0,
        @SerializedName("drop_multiple")
        val dropMultiple: Int = 0,
        @SerializedName("is_after_version")
        val isAfterVersion: Boolean = false,
        @SerializedName("sort_weight")
        val sortWeight: Int = 0,

        @SerializedName("special_reward")
        val specialReward: SpecialReward = SpecialReward(),

        @SerializedName("all_finished")
        val allFinished: Boolean = false,
        @SerializedName("show_text")
        val showText: String = ""

    )

    data class BaseInfo(
        @SerializedName("current_stamina")
        val currentStamina: Int = 0,
        @SerializedName("max_stamina")
        val maxStamina: Int = 0,
        @SerializedName("stamina_recover_time")
        val staminaRecoverTime: Int = 0,
        @SerializedName("current_reserve_stamina")
        val currentReserveStamina: Int = 0,
        @SerializedName("is_reserve_stamina_full")
        val isReserveStaminaFull: Boolean = false,

        @SerializedName("current_train_score")
        val currentTrainScore: Int = 0,
        @SerializedName("max_train_score")
        val maxTrainScore: Int = 0
    )

    /**
     * currentScore and maxScore are strings, so they must be parsed before doing any arithmetic
     * with them.
     */
    data class RogueInfo(
        /**
         * 是否解锁
         */
        @SerializedName("tourn_unlocked")
        val tournUnlocked: Boolean = false,
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("current_score")
        val currentScore: String = "",
        @SerializedName("max_score")
        val maxScore: String = ""
    )

    /**
     * status holds the raw string that ChallengeStatus.fromStatus maps, whereas Act.actStatus is
     * deserialized straight into ActivityStatus.
     */
    data class Challenge(
        @SerializedName("group_id")
        val groupId: Int = 0,
        @SerializedName("name_mi18n")
        val nameMi18n: String = "",
        @SerializedName("challenge_type")
        val challengeType: String = "",
        @SerializedName("total_progress")
        val totalProgress: Int = 0,
        @SerializedName("current_progress")
        val currentProgress: Int = 0,

        @SerializedName("status")
        val status: String = "",
        @SerializedName("time_info")
        val timeInfo: TimeInfo = TimeInfo(),
        @SerializedName("reward_list")
        val rewardList: List<RewardItem> = listOf(),

        @SerializedName("special_reward")
        val specialReward: SpecialReward = SpecialReward(),
        @SerializedName("show_text")
        val showText: String = ""
    )

    enum class ChallengeStatus(val status: String) {
        // The wire value is the constant name with a lowercase first letter, e.g.
        // "challengeStatusFinish".
        ChallengeStatusDefault("challengeStatusDefault"),
        ChallengeStatusUnopened("challengeStatusUnopened"),
        ChallengeStatusInProgress("challengeStatusInProgress"),
        ChallengeStatusFinish("challengeStatusFinish");

        companion object {
            fun fromStatus(status: String): ChallengeStatus {
                // Matching is exact and case-sensitive; an unknown, empty or differently cased
                // string falls back to ChallengeStatusDefault rather than failing.
                return values().find { it.status == status } ?: ChallengeStatusDefault
            }
        }

        // Only Unopened is excluded, so Default (including any unrecognised status) and Finish
        // both count as processing.
        val isProcessing: Boolean
            get() = this != ChallengeStatusUnopened
    }

    data class ExtraInfo(
        @SerializedName("game_record_url")
        val gameRecordUrl: String = "",
        @SerializedName("more_act_url")
        val moreActUrl: String = ""
    )

    /**
     * Uses the same JSON keys and field types as RewardItem, but the two classes are separate
     * types.
     */
    data class SpecialReward(
        @SerializedName("item_id")
        val itemId: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("wiki_url")
        val wikiUrl: String = "",
        @SerializedName("num")
        val num: Int = 0,
        @SerializedName("rarity")
        val rarity: String = ""
    )
    
    /**
     * startTs is an Int, while endTs and now are Long.
     */
    data class TimeInfo(
        @SerializedName("start_ts")
        val startTs: Int = 0,
        @SerializedName("end_ts")
        val endTs: Long = 0,
        @SerializedName("start_time")
        val startTime: String = "",
        @SerializedName("end_time")
        val endTime: String = "",
        @SerializedName("now")
        val now: Long = 0,
    )
}
