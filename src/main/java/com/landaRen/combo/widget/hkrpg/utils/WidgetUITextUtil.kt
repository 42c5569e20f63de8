/*
 * Builds a WidgetUIText bundle of localized widget strings and keeps a copy through WidgetSPUtils.
 * getUIText returns the stored copy when there is one. Otherwise it builds a fresh bundle from
 * MultiLangManager without storing it. saveUIText always rebuilds from MultiLangManager and
 * overwrites the stored copy, so text shown by the widget changes only after saveUIText has run.
 */
package com.landaren.combo.widget.hkrpg.utils

import android.content.Context
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.hkrpg.data.WidgetUIText

object WidgetUITextUtil {

    /**
     * Lookup keys passed to MultiLangManager.getString, one key for each WidgetUIText field built
     * in loadMemoryOrDefault.
     */
    const val LANG_KEY_WIDGET_REFRESH = "widget_refresh"
    const val LANG_KEY_ENTER_GAME = "widget_enter_game"
    const val LANG_KEY_TIME_FORMAT = "widget_time_format"
    const val LANG_KEY_RECOVERY_TODAY = "widget_recovery_today"
    const val LANG_KEY_RECOVERY_TOMORROW = "widget_recovery_tomorrow"
    const val LANG_KEY_RECOVERY_AFTER_TOMORROW = "widget_recovery_after_tomorrow"
    const val LANG_KEY_RECOVERY_AFTER_DAYS = "widget_recovery_after_days"
    const val LANG_KEY_STAMINA_RECOVERY = "widget_stamina_recovery"
    const val LANG_KEY_STAMINA_SEPARATE = "widget_stamina_separate"
    const val LANG_KEY_NOT_LOGIN_RPG = "widget_not_login_rpg"
    const val LANG_KEY_CLICK_LOGIN = "widget_click_login"
    const val LANG_KEY_NOT_SEARCH_ROLE = "widget_not_search_role"
    const val LANG_KEY_CLICK_CHECK_ROLE = "widget_click_check_role"
    const val LANG_KEY_DATAS_LOADING = "widget_datas_loading"
    const val LANG_KEY_REQUEST_FAIL = "widget_request_fail"
    const val LANG_KEY_RPG_CALENDER_BACKGROUND_DEFAULT =
        "widget_rpg_calender_background_default"
    const val LANG_KEY_WIDGET_NO_EVENT = "widget_no_event"
    const val LANG_KEY_WIDGET_NET_ERROR = "widget_net_error"
    const val LANG_KEY_WIDGET_RETRY = "widget_retry"
    const val LANG_KEY_WIDGET_LOADING = "widget_loading"
    const val LANG_KEY_WIDGET_SELECT_BACKGROUND = "widget_select_backgroud"

    /**
     * The stored bundle takes priority even if MultiLangManager now holds different strings. The
     * fallback result is not saved, so each call rebuilds it until saveUIText runs.
     */
    fun getUIText(context: Context): WidgetUIText {
        return WidgetSPUtils.getUIText(context) ?: loadMemoryOrDefault()
    }

    /**
     * Takes a fresh snapshot of the current language strings and replaces whatever bundle was
     * stored before, so call it after the language strings are ready.
     */
    fun saveUIText(context: Context) {
        val uiText = loadMemoryOrDefault()
        WidgetSPUtils.saveUIText(context, uiText)
    }

    /**
     * Reads every string from MultiLangManager at call time, so the result reflects whichever
     * language is loaded in memory at that moment.
     */
    private fun loadMemoryOrDefault(): WidgetUIText {
        return WidgetUIText(
            refresh = MultiLangManager.getString(LANG_KEY_WIDGET_REFRESH),
            enterGame = MultiLangManager.getString(LANG_KEY_ENTER_GAME),
            timeFormat = MultiLangManager.getString(LANG_KEY_TIME_FORMAT),
            recoveryToday = MultiLangManager.getString(LANG_KEY_RECOVERY_TODAY),
            recoveryTomorrow = MultiLangManager.getString(LANG_KEY_RECOVERY_TOMORROW),
            recoveryAfterTomorrow = MultiLangManager.getString(LANG_KEY_RECOVERY_AFTER_TOMORROW),
            recoveryAfterDays = MultiLangManager.getString(LANG_KEY_RECOVERY_AFTER_DAYS),
            staminaRecovery = MultiLangManager.getString(LANG_KEY_STAMINA_RECOVERY),
            staminaSeparate = MultiLangManager.getString(LANG_KEY_STAMINA_SEPARATE),
            notLogin = MultiLangManager.getString(LANG_KEY_NOT_LOGIN_RPG),
            clickLogin = MultiLangManager.getString(LANG_KEY_CLICK_LOGIN),
            notSearchRole = MultiLangManager.getString(LANG_KEY_NOT_SEARCH_ROLE),
            clickCheckRole = MultiLangManager.getString(LANG_KEY_CLICK_CHECK_ROLE),
            datasLoading = MultiLangManager.getString(LANG_KEY_DATAS_LOADING),
            requestFail = MultiLangManager.getString(LANG_KEY_REQUEST_FAIL),
            calenderBackgroundDefault = MultiLangManager.getString(
                LANG_KEY_RPG_CALENDER_BACKGROUND_DEFAULT
            ),
            noEvent = MultiLangManager.getString(LANG_KEY_WIDGET_NO_EVENT),
            netError = MultiLangManager.getString(LANG_KEY_WIDGET_NET_ERROR),
            retry = MultiLangManager.getString(LANG_KEY_WIDGET_RETRY),
            loading = MultiLangManager.getString(LANG_KEY_WIDGET_LOADING),
            selectBackground = MultiLangManager.getString(
                LANG_KEY_WIDGET_SELECT_BACKGROUND
            )
        )
    }
}
