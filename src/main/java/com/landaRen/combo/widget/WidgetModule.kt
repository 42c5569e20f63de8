package com.landaren.combo.widget

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.torvinor.module.platform.data.SDKData
import com.landaRen.support.utils.FontNameUtils
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IWidgetModuleInternal
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.hkrpg.StarRailCalendarWidgetProvider
import com.landaren.combo.widget.hkrpg.StarRailRecordWidgetProvider
import com.landaren.combo.widget.hkrpg.data.WidgetAccountData
import com.landaren.combo.widget.hkrpg.data.WidgetBoxData
import com.landaren.combo.widget.hkrpg.data.WidgetRequestUrls
import com.landaren.combo.widget.hkrpg.data.WidgetRoleData
import com.landaren.combo.widget.hkrpg.trace.WidgetTraceEvent
import com.landaren.combo.widget.hkrpg.trace.WidgetTracer
import com.landaren.combo.widget.hkrpg.utils.WidgetUITextUtil

import org.json.JSONObject

/**
 *@Desc: widget模块，根据不同的游戏插件采用不同的组件逻辑处理
 */
object WidgetModule : IWidgetModuleInternal {

    // widget所依赖的context
    var context: Application? = null

    override fun init(context: Application) {
        WidgetModule.context = context

        // 读取远程config配置
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                runCatching {
                    // A flag is true only when its value's string form is exactly "true"; a
                    // missing key gives false. runCatching drops any failure, leaving earlier
                    // saved box data in place.
                    val calenderBackgroundDisabled = config["widget_calender_background_selected_disable"]?.toString() == "true"
                    val dataDisabled = config["widget_datas_disable"]?.toString() == "true"
                    val widgetBoxData = WidgetBoxData(calenderBackgroundDisabled, dataDisabled)
                    WidgetSPUtils.saveBoxData(context, widgetBoxData)
                }
            }

            override fun whenFail(config: Map<String, Any>) {
            }
        })
    }


    /**
     * 设置语言
     */
    override fun setLanguage(lang: String) {
        val context = context?.applicationContext ?: return

        val language = FontNameUtils.getNewLangName(SDKInfo.getCallerInfo().language)
        // Saving and refreshing happen only when the language changes, so a repeated call sends no
        // broadcast.
        if (language != WidgetSPUtils.getLang(context)) {
            WidgetSPUtils.saveLang(context, language)

            refreshInternal("SET_LANG")
        }
    }

    /**
     *游戏初始化开始
     */
    override fun onGameInitStart() {

    }

    override fun onGameInitSuccess() {
        refreshInternal("GAME_INIT")
    }

    override fun onGameEnter(userId: String, region: String) {

    }

    /**
     * 退出游戏时调用
     */
    override fun onGameExit() {

    }

    /**
     * 游戏断线重连
     */
    override fun onGameReconnection() {

    }

    /**
     * 设置环境
     */
    override fun setEnvironment(env: Int) {

    }

    /**
     * 应用启动时调用，来自组件的启动会上报埋点
     */
    override fun onAppLaunch(context: Context, launchUri: Uri?) {
        try {
            val fromType = launchUri?.getQueryParameter("from")
            // Only launches with from=widget are reported; any exception is ignored so app launch
            // goes on.
            if (fromType == "widget") {
                WidgetTracer.report(context, "", WidgetTraceEvent(4), hashMapOf("url" to launchUri.toString()))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 事件回调
     */
    override fun refreshInternal(event: String) {
        // Does nothing until init has stored the application.
        val context = context?.applicationContext ?: return
        when (event) {
            "ACCOUNT_IN" -> {
                val aid = ComboInternal.accountChannelInternal().currentAid()
                val mid = ComboInternal.accountChannelInternal().currentMid()
                // The token arrives in a callback. Refresh runs even when nothing is saved, so
                // widgets redraw from whatever account data is already stored. Account data is
                // saved only when both aid and token are non-empty; mid is stored as-is.
                ComboInternal.accountChannelInternal().currentCookieToken { token ->
                    if (!aid.isNullOrEmpty() && token.isNotEmpty()) {
                        val accountData = WidgetAccountData(aid, mid, token)
                        WidgetSPUtils.saveAccountData(context, accountData)
                    }
                    refresh("all")
                }
            }
            "ACCOUNT_OUT" -> {
                // Role and account are both cleared before the refresh, so widgets never see a
                // role without its account.
                WidgetSPUtils.clearRoleData(context)
                WidgetSPUtils.clearAccountData(context)
                refresh("all")
            }
            "ROLE_IN" -> {
                val gameRoleId = SDKData.getInstance().gameData.roleId
                val server = SDKData.getInstance().gameData.serverId
                val serverName = SDKData.getInstance().gameData.serverName
                // A role is saved only when role id and server id are non-empty; serverName may be
                // empty.
                if (gameRoleId.isNotEmpty() && server.isNotEmpty()) {
                    WidgetSPUtils.saveRoleData(context, WidgetRoleData(gameRoleId, server, serverName))
                }
                refresh("all")
            }
            "GAME_INIT" -> {
                // The URLs are saved before the refresh, so the broadcast goes out after they are
                // stored.
                val getGameRoleUrl = ConfigCenter.currentConfig().url("widget_get_widget")
                val getCalenderUrl = ConfigCenter.currentConfig().url("widget_get_act_calender_widget")
                val getAvatarUrl = ConfigCenter.currentConfig().url("widget_get_widget_avatar_list")
                val requestUrls = WidgetRequestUrls(getGameRoleUrl, getCalenderUrl, getAvatarUrl)
                WidgetSPUtils.saveRequestUrls(context, requestUrls)
                refresh("all")
            }
            "SET_LANG" -> {
                refresh("all")
            }
            "GAME_BACKGROUND" -> {
                refresh("all")
            }
            "LANG_DOWNLOAD" -> {
                WidgetUITextUtil.saveUIText(context)
                refresh("all")
            }
            "ENV_LOAD" -> {
                val widgetDataSource = SDKData.getInstance().initData.widgetDataSource
                // Only "Pretest" selects "pre_game"; any other value, including null, clears the
                // saved environment.
                if (widgetDataSource == "Pretest") {
                    WidgetSPUtils.saveEnv(context, "pre_game")
                } else {
                    WidgetSPUtils.clearEnv(context)
                }
            }
        }
    }

    /**
     * 刷新组件数据
     * @param type 要刷新的组件类型，为空或 all 时刷新全部
     */
    override fun refresh(type: String?) {
        val context = context?.applicationContext ?: return
        try {
            var intent: Intent? = null
            if (type.isNullOrEmpty() || type == "all") {
                intent = Intent()
            } else {
                if (type == "hkrpg_activity_calendar") {
                    intent = Intent(context, StarRailCalendarWidgetProvider::class.java)
                } else if (type == "hkrpg_battle_chronicle") {
                    intent = Intent(context, StarRailRecordWidgetProvider::class.java)
                }
            }
            // The action is fixed for every type, and the package restriction keeps the broadcast
            // inside this app. The "all" intent has no component, so every receiver here for that
            // action gets it. A single type targets only its provider.
            intent?.action = "com.landaren.combo.widget.starrail.ACTION_REFRESH_FROM_APP"
            intent?.setPackage(context.packageName)
            context.sendBroadcast(intent)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }


    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, params: String?, index: Int) {
            val paramsObj = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }

            when (functionName) {
                "refresh_widget" -> refresh(params ?: "")
                "ACCOUNT_IN", "ACCOUNT_OUT", "ROLE_IN", "GAME_INIT", "SET_LANG", "GAME_BACKGROUND",
                "LANG_DOWNLOAD", "ENV_LOAD" -> refreshInternal(functionName)
                else -> {
                    // A negative index means no callback is wanted; other unknown names get code
                    // -10.
                    if (index >= 0) DefaultInvokeCallback(
                        index,
                        ""
                    ).callback(-10, "no such method: $functionName found in combo.")
                }
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramsObj = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }

            // Every function name gets the -10 "no such method" JSON.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${javaClass.name}\"}"
        }
    }
}
