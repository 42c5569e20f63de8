package com.landaren.combo.widget.hkrpg.data

/**
 * Action strings for widget intents; each value must stay distinct so one action cannot be taken
 * for another.
 */
object StarRailActions {
    const val CLICK_MAIN = "com.landaren.combo.widget.starrail.ACTION_CLICK_MAIN"
    const val REFRESH_FROM_APP = "com.landaren.combo.widget.starrail.ACTION_REFRESH_FROM_APP"
    const val REFRESH_IN_WIDGET = "com.landaren.combo.widget.starrail.ACTION_REFRESH_IN_WIDGET"
    /**
     * The value ends in STAMINA, not POWER; anything matching it sees only the string.
     */
    const val CLICK_POWER = "com.landaren.combo.widget.starrail.ACTION_CLICK_STAMINA"
    const val CLICK_SETTING = "com.landaren.combo.widget.starrail.ACTION_CLICK_SETTING"
    const val CLICK_ACT = "com.landaren.combo.widget.starrail.ACTION_CLICK_ACT"
    const val CLICK_CARD_POOL = "com.landaren.combo.widget.starrail.ACTION_CLICK_CARD_POOL"
    const val CLICK_OPEN_GAME = "com.landaren.combo.widget.starrail.ACTION_OPEN_GAME"
}
