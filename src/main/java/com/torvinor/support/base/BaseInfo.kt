package com.torvinor.support.base

import android.content.Context

/**
 * Process-wide singleton reached through instance; holds the parsed config_combo.json entries and
 * a flag set once the game side has initialised.
 */
class BaseInfo {

    var gameResource: Map<String, String> = mutableMapOf()
        get() = field

        set(value) {
            field = value
        }

    var isInit:Boolean = false

    fun init(activity: Context) {
        gameResource = Tools.getConfigMapJson(activity, "config_combo.json")
    }

    fun gameInit() {
        isInit = true
    }

    companion object {
        @get:JvmName("instance")
        val instance: BaseInfo = Holder.holder

        @JvmStatic
        fun getInstance(): BaseInfo = instance
    }

    object Holder {
        val holder = BaseInfo()
    }

}
