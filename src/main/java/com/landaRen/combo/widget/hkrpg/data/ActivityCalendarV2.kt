package com.landaren.combo.widget.hkrpg.data

import com.google.gson.annotations.SerializedName

/**
 * 活动历接口
 */

data class ActivityCalendarV2(
    @SerializedName("card_pool_list") val cardPoolList: List<StarRailCardPool> = emptyList(),
    @SerializedName("activity_list") val activityList: List<ActivityInfo> = emptyList(),
    @SerializedName("extra_info_map") val extraInfoMap: Map<String, String> = emptyMap(),
    @SerializedName("sign_info") val signInfo: SignInfo = SignInfo(),
)
