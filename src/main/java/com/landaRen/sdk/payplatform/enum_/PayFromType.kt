package com.landaren.sdk.payplatform.enum_

/**
 * Each value string is what gets reported as the pay-from type, so renaming an entry is safe but
 * changing its string is not.
 */
enum class PayFromType(val value: String) {

    /**
     * 游戏支付
     */
    GAME("pay_for_game"),

    /**
     * 云游戏支付
     */
    CLOUD("pay_for_cloud"),

    /**
     * 购买云游戏中的游戏道具
     */
    CLOUD_BUY_GAME_ITEM("pay_for_cloud_buy_game_item"),
}
