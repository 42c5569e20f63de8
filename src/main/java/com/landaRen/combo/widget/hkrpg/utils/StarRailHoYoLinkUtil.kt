package com.landaren.combo.widget.hkrpg.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.widget.base.AppInfoUtils

/**
 *
 * @Description:starRail HoYoLink 工具类
 */
object StarRailHoYoLinkUtil {
    /**
     * A blank url is ignored. The intent is limited to this app's package, so only its own
     * activities receive the link. NEW_TASK lets a non-activity context, such as a widget, start
     * it.
     */
    fun startHoYoLink(context: Context, url: String) {
        if (url.isNotBlank()) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                `package` = context.packageName
            }
            context.startActivity(intent)
        }
    }


    fun responseUrl(
        context: Context, widgetType: String, clickAction: String,
        urlMap: Map<String, String>?
    ): String {

        val key = getKey(context, widgetType, clickAction)

        val url = urlMap?.get(key)

        // A configured url gets "&datas=1" appended, so it must already contain a query string. A
        // missing or empty entry falls back to the built-in url, also with datas=1.
        return if (url.isNullOrEmpty()) {
            defaultUrl(context, widgetType, clickAction, true)
        } else {
            "$url&datas=1"
        }
    }

    fun defaultUrl(
        context: Context, widgetType: String, clickAction: String,
        dataResponse: Boolean = false
    ): String {
        // An unknown widget type becomes an empty name and an unknown action becomes "Else", so a
        // url is always built.
        var widget = getType(widgetType)
        var click = getAction(clickAction)
        var h5Host: String
        if (ConfigCenter.currentConfig().isOversea) {
            if (AppInfoUtils.isVN(context)) {
                widget = "VNRPG$widget"
                click = "Android${click}Base"
                h5Host = "https://oig.global-publisher.example/hsrvn_android/"
            } else {
                widget = if (AppInfoUtils.isSAMSUNG()) {
                    "SSRPG$widget"
                } else {
                    "IRPG$widget"
                }
                click = "Android${click}Base"
                h5Host = "https://oig.global-publisher.example/hsr_android/"
            }
        } else {
            if (AppInfoUtils.isCloud()) {
                widget = "CRPG$widget"
                click = "Android${click}Base"
                h5Host = "https://oig.cn-publisher.example/srcloud/"
            } else {
                widget = "CNRPG$widget"
                click = "Android${click}Base"
                h5Host = "https://oig.cn-publisher.example/sr/"
            }
        }
        // Example: mainland, not cloud, battle chronicle, stamina click gives the host plus
        // "?source=CNRPGBrAndroidPowerBase&from=widget&datas=0".
        val webUrl = StringBuilder(h5Host)
        webUrl.append("?source=")
        webUrl.append(widget)
        webUrl.append(click)
        webUrl.append("&from=widget")
        if (dataResponse) {
            webUrl.append("&datas=1")
        } else {
            webUrl.append("&datas=0")
        }
        return webUrl.toString()
    }

    /**
     * Uses underscores, unlike the source value in defaultUrl, e.g. "CNRPG_Br_Android_Power". VN
     * is checked before Samsung, in the same order as defaultUrl.
     */
    fun getKey(context: Context, widgetType: String, clickAction: String): String {

        var widget = getType(widgetType)

        var click = getAction(clickAction)

        return if (ConfigCenter.currentConfig().isOversea) {
            if (AppInfoUtils.isVN(context)) {
                "VNRPG_${widget}_Android_${click}"
            } else if (AppInfoUtils.isSAMSUNG()) {
                "SSRPG_${widget}_Android_${click}"
            } else {
                "IRPG_${widget}_Android_${click}"
            }
        } else {
            if (AppInfoUtils.isCloud()) {
                "CRPG_${widget}_Android_${click}"
            } else {
                "CNRPG_${widget}_Android_${click}"
            }
        }
    }

    private fun getType(widgetType: String): String {
        var widget = ""
        if (widgetType == "hkrpg_battle_chronicle") {
            widget = "Br"
        } else if (widgetType == "hkrpg_activity_calendar") {
            widget = "Act"
        }
        return widget
    }

    private fun getAction(action: String): String {
        var click = ""
        when (action) {
            /**
             * 体力
             */
            "com.landaren.combo.widget.starrail.ACTION_CLICK_STAMINA" -> {
                click = "Power"
            }
            /**
             * 限时跃迁历
             */
            "com.landaren.combo.widget.starrail.ACTION_CLICK_CARD_POOL" -> {
                click = "Eventwarp"
            }
            /**
             *  打开游戏
             */
            "com.landaren.combo.widget.starrail.ACTION_OPEN_GAME" -> {
                click = "Startgame"
            }
            /**
             * 活动日历
             */
            "com.landaren.combo.widget.starrail.ACTION_CLICK_ACT" -> {
                click = "Activities"
            }
            else -> {
                click = "Else"
            }
        }
        return click
    }
}
