package com.landaren.sdk.hoyolink.internal

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.util.Log

import com.landaren.sdk.hoyolink.api.IComboHoYoLinkUploadReporter
import com.landaren.sdk.hoyolink.const_.Area
import com.landaren.sdk.hoyolink.const_.IAppLaunchEvent
import com.landaren.sdk.hoyolink.const_.LaunchType
import com.landaren.sdk.hoyolink.internal.config.MarketingChannel
import com.landaren.sdk.hoyolink.internal.config.MarketingUtils
import com.landaren.sdk.hoyolink.internal.floatview.FloatViewManager
import com.landaren.sdk.hoyolink.internal.network.DataUpload

/**
 * 供hoyolink sdk 内部访问的配置类, 这里的接口供hoyolink的使用方调用
 */
internal object HoYoLinkConfig {
    var appLaunchEvent: IAppLaunchEvent? = null
        private set

    var currentArea: Area? = null
        private set

    /**
     * 绑定application, 初始化生命周期等
     */
    fun attachApplication(application: Application) {
        FloatViewManager.attachApplication(application)
    }

    fun setFloatIconColor(bgColor: String?, textColor: String?) {
        FloatViewManager.setFloatIconColor(bgColor, textColor)
    }

    /**
     * 更新当前地区
     */
    fun setCurrentArea(area: Area) {
        currentArea = area
    }

    var comboHoYoLinkReporter: IComboHoYoLinkUploadReporter? = null
        private set

    fun setComboHoYoLinkReporter(comboHoYoLinkReporter: IComboHoYoLinkUploadReporter) {
        this.comboHoYoLinkReporter = comboHoYoLinkReporter
    }

    /**
     * 注册启动相关的参数和广播接口, 这个IAppLaunchEvent只能有一个, 所以如果要回调要自己转发
     */
    fun registerAppLaunchListener(appLaunchEvent: IAppLaunchEvent?) {
        this.appLaunchEvent = appLaunchEvent
    }

    /**
     * 解析uri,并在需要的时候插入悬浮球
     */
    fun analyzeUri(
        activity: Activity?,
        launchType: LaunchType = LaunchType.ON_CREATE
    ) {
        // Nothing happens when the activity or its launch intent carries no data URI; only the
        // "uri is null" log is written.
        activity?.intent?.data?.let { uri ->
            try {
                Log.i("HoYoLink", "uri is $uri")
                // The launch listener and the launch report run before any query validation, so
                // they see every incoming URI, including ones that never get a back button.
                appLaunchEvent?.onAppLaunch(launchType, uri)
                DataUpload.reportAppLaunch(activity, launchType, uri.toString())
                uri.getQueryParameter("utm") // 暂时没用
                val pamsChannel = uri.getQueryParameter("channel")
                val pamsBackUrl = uri.getQueryParameter("backurl")
                // 这两个参数都需要有才行
                if (pamsChannel.isNullOrEmpty() || pamsBackUrl.isNullOrEmpty()) {
                    Log.w(
                        "HoYoLink",
                        "null query,channel:$pamsChannel|backUrl:$pamsBackUrl"
                    )
                    return
                }
                val backUrlUri = Uri.parse(pamsBackUrl)
                if (backUrlUri == null) {
                    Log.i("HoYoLink", "backUrlUri is null")
                    return
                }
                val channel = MarketingUtils.getChannelInfo(pamsChannel)
                if (channel == null) {
                    Log.i("HoYoLink", "not support channel:$pamsChannel")
                    return
                }
                // The back URL's scheme must map to a known app; an unrecognised scheme or one
                // without a scheme stops here.
                val backApp = MarketingUtils.getAppInfo(backUrlUri.scheme)
                if (backApp == null) {
                    Log.i("HoYoLink", "not support scheme:${backUrlUri?.scheme}")
                    return
                }
                // 有效的
                val buttonName = if (channel == MarketingChannel.TOUTIAO) {
                    backApp.backButtonName
                } else {
                    channel.backButtonName
                }
                FloatViewManager.showBackButton(
                    activity, buttonName, backUrlUri
                )
            } catch (ex: Exception) {
                Log.i("HoYoLink", "analyzeUri exception:$ex")
            }
        } ?: run {
            Log.i("HoYoLink", "uri is null")
        }
    }
}
