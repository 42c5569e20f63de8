package com.landaren.combo.interf

/**
 * Action names are paired between onActionStart and onActionEnd by the same string.
 */
interface IPerformanceReportModuleInternal : IComboModuleInterfaceRoot {
    object ActionName {
        /**
         * The constant name reads MART but its value is SET_WATER_MARK, and the value is what is
         * reported.
         */
        const val SET_WATER_MART = "SET_WATER_MARK"
        const val SET_ENV = "SET_ENV"
        const val SET_LANGUAGE = "SET_LANGUAGE"
        const val ATTR_INIT = "ATTR_INIT"
        const val COMBO_INIT = "COMBO_INIT"
        const val PORTE_INIT = "PORTE_INIT"
        const val WATER_MARK_INIT = "WATER_MARK_INIT"
        const val HOTFIX_INIT = "HOTFIX_INIT"
        const val PAY_INIT = "PAY_INIT"
        const val LOGIN = "LOGIN"
        const val LOGOUT = "LOGOUT"
        const val SWITCH_ROLE = "SWITCH_ROLE"
        const val WILL_ENTER_GAME = "WILL_ENTER_GAME"
        const val ENTER_GAME = "ENTER_GAME"
        const val ATTR_FIRST_TIME = "ATTR_FIRST_TIME"
    }

    /**
     * DEFAULT is used when onActionEnd is called without an end type.
     */
    object EndType {
        const val DEFAULT = "DEFAULT"
        const val CANCEL = "CANCEL"
        const val FAILURE = "FAILURE"
        const val WEG_GUARDIAN = "WEG_GUARDIAN"
        const val WEG_REAL_NAME = "WEG_REAL_NAME"
        const val WEG_ANTI_INDULGENCE = "WEG_ANTI_INDULGENCE"
    }

    /**
     * Classifies an action as local work, network or UI.
     */
    object ActionType {
        const val LOCAL = "LOCAL"
        const val NET = "NET"
        const val UI = "UI"
    }


    fun onActionStart(actionName: String, actionType: String)

    /**
     * Defaults to EndType.DEFAULT with waitTime 0L when neither argument is passed.
     */
    fun onActionEnd(actionName: String, endType: String? = EndType.DEFAULT, waitTime: Long = 0L)
}
