package com.landaren.combo.account

import android.app.Application
import com.torvinor.support.base.Text
import com.torvinor.support.base.Tools
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IGameLifecycle
import org.json.JSONObject

abstract class BaseAccountModule : IChannelModule, IGameLifecycle {

    override fun init(context: Application) {
        // Applies optional text size adjustments from config_combo.json.
        val configMap = Tools.getConfigMapJson(context, "config_combo.json")

        if (configMap.containsKey("word_size_add")) {
            // A present key with a non-numeric value throws from toInt; a null value gives 0.
            val size = configMap["word_size_add"]?.toInt() ?: 0
            Text.changeSize(Text.Type.ADD, size)
        }

        if (configMap.containsKey("word_size_sub")) {
            val size = configMap["word_size_sub"]?.toInt() ?: 0
            Text.changeSize(Text.Type.SUB, size)
        }
    }

    fun startComboLogin(
        params: JSONObject,
        callback: ComboLoginManager.IComboLoginCallback
    ) {
       // Despite the name, this goes to comboLoginVerify, not loginVerify.
       ComboLoginManager.comboLoginVerify(
            params,
            callback
        )
    }

    fun comboLoginVerify(
        params: JSONObject,
        callback: ComboLoginManager.IComboLoginVerifyCallback
    ) {

        ComboLoginManager.loginVerify(
            params,
            callback
        )
    }

    /**
     * Empty lifecycle hooks; subclasses override the ones they need.
     */
    override fun onGameInitStart() {
    }

    override fun onGameInitSuccess() {
    }

    override fun onGameReconnection() {
    }
}
