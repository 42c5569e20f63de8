package com.landaren.combo.widget.hkrpg

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.work.Data
import androidx.work.WorkerParameters

import com.landaRen.support.utils.DrawableUtils
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.widget.R
import com.landaren.combo.widget.base.AppInfoUtils
import com.landaren.combo.widget.base.BaseWidgetWorker
import com.landaren.combo.widget.base.ErrorCase
import com.landaren.combo.widget.base.WidgetBox
import com.landaren.combo.widget.base.WidgetImageManager
import com.landaren.combo.widget.base.WidgetNetClient
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.base.setOpenGameAction
import com.landaren.combo.widget.hkrpg.data.ActivityInfo
import com.landaren.combo.widget.hkrpg.data.StarRailRecordWidgetData
import com.landaren.combo.widget.hkrpg.data.WidgetUIText
import com.landaren.combo.widget.hkrpg.utils.StarRailHoYoLinkUtil
import com.landaren.combo.widget.hkrpg.utils.StarRailRequestExecuteRequest
import com.landaren.combo.widget.hkrpg.utils.StarRailViewUtils
import com.landaren.combo.widget.hkrpg.utils.WidgetTimeHelper
import com.landaren.combo.widget.hkrpg.utils.WidgetUITextUtil
import com.landaren.platform.utilities.ui.ScreenTools

/**
 * Worker that refreshes every placed StarRailRecordWidgetProvider instance. Each refresh rebuilds
 * a full RemoteViews from the single layout combo_widget_hkrpg_layout_br, so every visibility and
 * text that matters is set explicitly on each pass.
 */
class StarRailRecordWidgetWorker(context: Context, workerParameters: WorkerParameters) :
    BaseWidgetWorker(context, workerParameters) {
    companion object {
        const val TAG = "SR_Widget_Record"

        /**
         * Read once per process and cached. A config change after first use does not affect titles
         * or font sizes until the process restarts.
         */
        private val isOverSea by lazy {
            ConfigCenter.currentConfig().isOversea
        }

        /**
         * Puts the widget into the loading state without any network call. A null appWidgetManager
         * is resolved from the context, so callers without one can still use it.
         */
        fun showLoadingUI(
            context: Context,
            appWidgetManager: AppWidgetManager?,
            appWidgetId: Int
        ) {
            val appWidgetManagerNeed = appWidgetManager ?: AppWidgetManager.getInstance(context)
            val views = RemoteViews(
                context.packageName,
                R.layout.combo_widget_hkrpg_layout_br
            )
            // UI
            val uiText = WidgetUITextUtil.getUIText(context)
            updateTitleInfo(views, context, uiText)
            val loading = uiText.datasLoading
            if(loading != null){
                views.setTextViewText(R.id.tv_error_message, loading)
            }
            views.setViewVisibility(R.id.main_notice, View.GONE)
            views.setViewVisibility(R.id.error_view, View.VISIBLE)
            views.setImageViewResource(R.id.iv_error_icon, R.drawable.combo_widget_hkrpg_icon_loading)
            setOpenGameAction(
                views, context, R.id.rootLayout,
                StarRailHoYoLinkUtil.defaultUrl(
                    context, "hkrpg_battle_chronicle",
                    "com.landaren.combo.widget.starrail.ACTION_CLICK_MAIN"
                ))
            setOpenGameAction(
                views, context, R.id.launchGame,
                StarRailHoYoLinkUtil.defaultUrl(
                    context, "hkrpg_battle_chronicle",
                    "com.landaren.combo.widget.starrail.ACTION_OPEN_GAME"
                ))

            setClickAction(
                views, context, R.id.btn_refresh,
                "com.landaren.combo.widget.starrail.ACTION_REFRESH_IN_WIDGET"
            )
            appWidgetManagerNeed.updateAppWidget(appWidgetId, views)
        }

        /**
         * Click targets broadcast back to the provider. Request code 0 with FLAG_UPDATE_CURRENT
         * means intents that differ only in extras share one PendingIntent, and the latest url
         * replaces the earlier one. The action string is what keeps refresh and other actions
         * apart. FLAG_IMMUTABLE satisfies the mutability flag that Android 12+ requires.
         */
        private fun setClickAction(
            views: RemoteViews,
            context: Context,
            viewId: Int,
            action: String,
            url: String = ""
        ) {
            // 刷新
            val extras = if (url.isNotEmpty()) {
                Bundle().apply {
                    putString("url", url)
                }
            } else {
                null
            }
            // An empty url adds no extras at all rather than an empty "url" key.
            val actIntent = Intent(context, StarRailRecordWidgetProvider::class.java).apply {
                this.action = action
                if (extras != null) {
                    putExtras(extras)
                }
            }
            val actPending = PendingIntent.getBroadcast(
                context,
                0,
                actIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                viewId,
                actPending
            )
        }

        /**
         * Fills the shared header: icon, title, and the refresh and enter-game labels. In the
         * overseas config the title is serverName, not the app label. It becomes blank when
         * serverName is null, and the title views are then hidden.
         */
        private fun updateTitleInfo(
            views: RemoteViews,
            context: Context,
            uiText: WidgetUIText,
            serverName: String? = null
        ) {
            views.setViewVisibility(R.id.lay_btn_group, View.VISIBLE)
            var appIcon: Drawable? = null
            var title = ""
            // Any failure reading package info leaves title blank, so the fallback below decides
            // it.
            try {
                val packageManager = context.packageManager
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
                appIcon = applicationInfo.loadIcon(packageManager)
                title = if (!isOverSea) {
                    packageManager.getApplicationLabel(applicationInfo).toString()
                } else {
                    serverName ?: ""
                }
            } catch (e: Exception) {
                title = ""
            }
            // Asset fallback when the launcher icon could not be loaded. The cloud check wins over
            // the VN check.
            if (appIcon == null) {
                appIcon = DrawableUtils.getDrawable(
                    context,
                    if (AppInfoUtils.isCloud()) {
                        "sdk/img/widget_cloud_app_icon_default.png"
                    } else if (AppInfoUtils.isVN(context)) {
                        "sdk/img/widget_vn_app_icon_default.png"
                    } else {
                        "sdk/img/widget_app_icon_default.png"
                    }
                )
            }
            if (title.isBlank()) {

                title = if (isOverSea) {
                    serverName ?: ""
                } else {
                    AppInfoUtils.getAppDefaultName(context)
                }
            }
            appIcon?.let {
                // 16dp in pixels with a floor of 16px. For example, density 2.75 gives 44px, while
                // density 0.75 would give 12 and is raised to 16.
                val iconSize = (16 * Resources.getSystem().displayMetrics.density).toInt().coerceAtLeast(16)
                views.setImageViewBitmap(R.id.iv_game_icon, it.toBitmap(iconSize, iconSize))
            }
            // The title background is shown only overseas, together with the tinted title color.
            if (title.isNotBlank()) {
                views.setViewVisibility(R.id.tv_widget_title, View.VISIBLE)
                views.setTextViewText(R.id.tv_widget_title, title)
                if(isOverSea){
                    views.setViewVisibility(R.id.bg_widget_title, View.VISIBLE)
                    views.setTextColor(R.id.tv_widget_title,
                        ContextCompat.getColor(
                            context,
                            R.color.combo_widget_src_act_progress
                        ))
                }else{
                    views.setViewVisibility(R.id.bg_widget_title, View.GONE)
                }

            } else {
                views.setViewVisibility(R.id.bg_widget_title, View.GONE)
                views.setViewVisibility(R.id.tv_widget_title, View.GONE)
            }

            uiText.refresh?.let { views.setTextViewText(R.id.btn_refresh, it) }
            uiText.enterGame?.let { views.setTextViewText(R.id.launchGame, it) }
        }
    }

    /**
     * Returns false only when no widget of this provider is placed. Every other outcome, including
     * errors, updates all widgets and returns true. The checks run in order: data disabled,
     * account, role, then the network request.
     */
    override suspend fun update(context: Context, inputData: Data): Boolean {
        var appWidgetManager: AppWidgetManager? = null
        // Any failure obtaining the manager or ids is treated like "no widgets".
        val allWidgetIds: IntArray? = try {
            appWidgetManager = AppWidgetManager.getInstance(context)
            val thisWidget: ComponentName =
                ComponentName(context, StarRailRecordWidgetProvider::class.java)
            appWidgetManager?.getAppWidgetIds(thisWidget)
        } catch (exception: Exception) {
            null
        }
        if (allWidgetIds == null || allWidgetIds.isEmpty()) {
            return false
        }
        // 数据禁用
        if(WidgetBox.dataDisable(context)) {
            allWidgetIds.let {
                appWidgetManager?.updateAppWidget(
                    it,
                    showErrorUi(context, ErrorCase.LOAD_ERROR)
                )
            }
            return true
        }

        val lang = WidgetSPUtils.getLang(context) ?: ""
        val env = WidgetSPUtils.getEnv(context)
        val requestUrls = WidgetSPUtils.getRequestUrls(context)
        val recordUrl = requestUrls?.recordUrl
        val accountData = WidgetSPUtils.getAccountData(context)
        val roleData = WidgetSPUtils.getRoleData(context)
        val roleId = roleData?.roleId
        val serverId = roleData?.serverId
        val serverName = roleData?.serverName
        val aid = accountData?.aid
        val cookieToken = accountData?.cookieToken

        // Without an account id and cookie token no request is made. Cached record data for this
        // language is dropped, so stale data is not shown after a logout.
        if (accountData == null || aid.isNullOrEmpty() || cookieToken.isNullOrEmpty()) {
            Log.i(TAG, "not login!!")
            allWidgetIds.let {
                appWidgetManager?.updateAppWidget(
                    it,
                    showErrorUi(context, ErrorCase.NO_LOGIN)
                )
            }
            WidgetSPUtils.clearRecordData(context, lang)
            return true
        }

        if (roleId.isNullOrEmpty() || serverId.isNullOrEmpty()) {
            Log.i(TAG, "no role!!")
            allWidgetIds.let {
                appWidgetManager?.updateAppWidget(
                    it,
                    showErrorUi(context, ErrorCase.NO_ROLE)
                )
            }
            WidgetSPUtils.clearRecordData(context, lang)
            return true
        }
        // Stays null when recordUrl is empty or the request throws. A null response falls through
        // to the cached-data branch below.
        var baseResponse: BaseResponse<StarRailRecordWidgetData>? = null
        try {
            if(recordUrl != null && recordUrl.isNotEmpty()){
                run {
                    Log.i("SR_Widget", "start network request ${recordUrl}")
                    // Cookie carries aid, mid and cookieToken from the stored account. Language is
                    // always sent, and x-rpc-env only when set.
                    val cookieStr =
                        "account_id_v2=${accountData.aid};account_mid_v2=${accountData.mid};cookie_token_v2=${accountData.cookieToken}"
                    val headers = mutableMapOf<String,String>().apply {
                        put("cookie",cookieStr)
                        put("x-rpc-language",lang)
                        if(!env.isNullOrEmpty()){
                            put("x-rpc-env", env)
                        }
                    }.map { it.key to it.value }.toTypedArray()
                    baseResponse = WidgetNetClient.default()
                        .requestUrl(recordUrl)
                        .withRequestConfig(StarRailRequestExecuteRequest(roleId,serverId,headers))
                        .executeCall(StarRailRecordWidgetData::class.java)
                }

            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val recordWidgetData: StarRailRecordWidgetData? = baseResponse?.data
        // 10001 is handled as a logout: the stored account is cleared as well as the cached
        // record. Later runs then stop at the login check above.
        if (baseResponse?.retCode == 10001) {
            appWidgetManager?.updateAppWidget(allWidgetIds, showErrorUi(context, ErrorCase.NO_LOGIN))
            WidgetSPUtils.clearAccountData(context)
            WidgetSPUtils.clearRecordData(context, lang)
        } else if (baseResponse?.retCode == 10110) {
            appWidgetManager?.updateAppWidget(allWidgetIds, showErrorUi(context, ErrorCase.NO_ROLE))
            WidgetSPUtils.clearRecordData(context, lang)
        } else {
            // These codes show the loading state and drop the cache instead of showing old data.
            if (baseResponse?.retCode == 10102
                || baseResponse?.retCode == 10104
                || baseResponse?.retCode == 1008
            ) {
                appWidgetManager?.updateAppWidget(
                    allWidgetIds,
                    showErrorUi(context, ErrorCase.LOADING)
                )
                WidgetSPUtils.clearRecordData(context, lang)
            } else {
                // Only retCode 0 with a data body is displayed and written to the per-language
                // cache.
                if (baseResponse?.retCode == 0 && recordWidgetData != null) {
                    appWidgetManager?.let {
                        val views = updateContentUi(context, recordWidgetData, serverName)
                        allWidgetIds.let { ids ->
                            it.updateAppWidget(ids, views)
                        }

                    }
                    WidgetSPUtils.saveRecordData(context, lang, recordWidgetData)
                } else {
                    // Any other outcome, including a thrown request or an empty recordUrl, shows
                    // the last cached data for this language. The error UI appears only when
                    // nothing is cached.
                    val recordCacheData = WidgetSPUtils.getRecordData(context, lang)

                    if (recordCacheData != null) {
                        appWidgetManager?.let {
                            val views = updateContentUi(context, recordCacheData, serverName)
                            allWidgetIds.let { ids ->
                                it.updateAppWidget(ids, views)
                            }

                        }
                    } else {
                        appWidgetManager?.updateAppWidget(
                            allWidgetIds,
                            showErrorUi(context, ErrorCase.LOAD_ERROR)
                        )
                    }
                }
            }
        }
        return true
    }


    /**
     * Builds the populated widget. Click targets use responseUrl with the response's extraInfoMap,
     * unlike the error and loading states, which use defaultUrl.
     */
    private suspend fun updateContentUi(
        context: Context,
        data: StarRailRecordWidgetData,
        serverName: String?
    ): RemoteViews {
        val views = RemoteViews(
            context.packageName,
            R.layout.combo_widget_hkrpg_layout_br
        )
        // UI
        val uiText = WidgetUITextUtil.getUIText(context)
        updateTitleInfo(views, context, uiText, serverName)
        views.setViewVisibility(R.id.error_view, View.GONE)
        views.setViewVisibility(R.id.launchGame, View.VISIBLE)

        // 设置左侧数据
        setStaminaInfo(views, context, data, uiText)
        // addView appends, so the container is emptied first to keep exactly one left-bottom
        // child.
        views.removeAllViews(R.id.left_bottom_container)
        views.addView(R.id.left_bottom_container, getLeftBottomView(context, data))

        // 设置右侧数据
        val activityInfoData = data.activityCalendarV2.activityList
        setRightInfo(views, context, uiText, activityInfoData)

        // 设置交互
        val extraInfoMap = data.activityCalendarV2.extraInfoMap
        // 刷新
        setClickAction(
            views, context, R.id.btn_refresh,
            "com.landaren.combo.widget.starrail.ACTION_REFRESH_IN_WIDGET"
        )
        // 主界面
        setOpenGameAction(
            views, context, R.id.rootLayout,
            StarRailHoYoLinkUtil.responseUrl(
                context, "hkrpg_battle_chronicle",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_MAIN",
                extraInfoMap
            )
        )
        setOpenGameAction(
            views, context, R.id.launchGame,
            StarRailHoYoLinkUtil.responseUrl(
                context, "hkrpg_battle_chronicle",
                "com.landaren.combo.widget.starrail.ACTION_OPEN_GAME",
                extraInfoMap
            )
        )
        // 体力
        setOpenGameAction(
            views,
            context,
            R.id.container_left,
            StarRailHoYoLinkUtil.responseUrl(
                context, "hkrpg_battle_chronicle",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_STAMINA",
                extraInfoMap
            )
        )
        // 卡池
        setOpenGameAction(
            views,
            context,
            R.id.left_bottom_container,
            StarRailHoYoLinkUtil.responseUrl(
                context, "hkrpg_battle_chronicle",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_CARD_POOL",
                extraInfoMap
            )
        )
        // 活动跳转
        setOpenGameAction(
            views,
            context,
            R.id.container_right,
            StarRailHoYoLinkUtil.responseUrl(
                context, "hkrpg_battle_chronicle",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_ACT",
                extraInfoMap
            )
        )
        return views
    }

    /**
     * Fills up to four activity slots from data. Items past index 3 are ignored. All slots,
     * separators and dynamic children are reset first because addView appends and a shorter list
     * must not leave earlier rows visible.
     */
    private suspend fun setRightInfo(
        views: RemoteViews,
        context: Context,
        uiText: WidgetUIText,
        data: List<ActivityInfo>
    ) {
        // activities UI
        views.setViewVisibility(R.id.first_group, View.GONE)
        views.setViewVisibility(R.id.second_group, View.GONE)
        views.setViewVisibility(R.id.third_group, View.GONE)
        views.setViewVisibility(R.id.fourth_group, View.GONE)
        views.setViewVisibility(R.id.line2, View.GONE)
        views.setViewVisibility(R.id.line3, View.GONE)
        views.setViewVisibility(R.id.line4, View.GONE)
        views.removeAllViews(R.id.first_title)
        views.removeAllViews(R.id.first_value)
        views.removeAllViews(R.id.second_title)
        views.removeAllViews(R.id.second_value)
        views.removeAllViews(R.id.third_title)
        views.removeAllViews(R.id.third_value)
        views.removeAllViews(R.id.fourth_title)
        views.removeAllViews(R.id.fourth_value)
        // An empty list replaces the whole activity area with the no-event message.
        if (data.isEmpty()) {
            views.setViewVisibility(R.id.noMoreActError, View.VISIBLE)
            views.setViewVisibility(R.id.actLayout, View.GONE)
            uiText.noEvent?.let {
                views.setTextViewText(R.id.noMoreActivity, it)
            }
            return
        }
        // 有数据
        views.setViewVisibility(R.id.noMoreActError, View.GONE)
        views.setViewVisibility(R.id.actLayout, View.VISIBLE)
        // Icons are cleared so a slot whose image load fails never keeps a bitmap from an earlier
        // row. Failures here are ignored.
        try{
            views.setImageViewBitmap(R.id.first_icon,null)
            views.setImageViewBitmap(R.id.second_icon,null)
            views.setImageViewBitmap(R.id.third_icon,null)
            views.setImageViewBitmap(R.id.fourth_icon,null)
        }catch (exception: Exception){

        }

        data.forEachIndexed { index, activityInfo ->
            when (index) {
                // The first slot has no separator. Slots 2 to 4 reveal the line above them.
                0 -> {
                    setRightItemVisible(
                        views, context, R.id.first_group, R.id.first_icon, R.id.first_title,
                        R.id.first_value, activityInfo
                    )
                }
                1 -> {
                    setRightItemVisible(
                        views, context, R.id.second_group, R.id.second_icon, R.id.second_title,
                        R.id.second_value, activityInfo, R.id.line2
                    )
                }
                2 -> {
                    setRightItemVisible(
                        views, context, R.id.third_group, R.id.third_icon, R.id.third_title,
                        R.id.third_value, activityInfo, R.id.line3
                    )
                }
                3 -> {
                    setRightItemVisible(
                        views, context, R.id.fourth_group, R.id.fourth_icon, R.id.fourth_title,
                        R.id.fourth_value, activityInfo, R.id.line4
                    )
                }
            }
        }
    }

    /**
     * Shows one activity row: title and progress as text views, plus a 20dp circle-cropped icon.
     * The dark-mode icon URL is used when the system is in dark mode.
     */
    private suspend fun setRightItemVisible(
        views: RemoteViews,
        context: Context, groupId: Int, iconId: Int, titleId: Int, valueId: Int,
        info: ActivityInfo,
        lineId: Int? = null
    ) {
        views.setViewVisibility(groupId, View.VISIBLE)
        views.addView(
            titleId,
            StarRailViewUtils.createStringSnapView(
                context, info.title, 10f,
                R.color.combo_widget_sr_right_content, R.color.combo_widget_sr_right_content
            )
        )

        views.addView(
            valueId,
            StarRailViewUtils.createStringSnapView(
                context, info.progress, 10f,
                R.color.combo_widget_sr_highlight, R.color.combo_widget_sr_right_content,
                isAnyLight = true
            )
        )


        val url = if (AppInfoUtils.isDarkMode(context)) {
            info.darkIcon
        } else {
            info.icon
        }
        val iconResult = WidgetImageManager.loadBitmap(
            context = context,
            url = url,
            feedbackId = R.drawable.combo_widget_hkrpg_icon_right_default,
            overrideSize = Size(
                ScreenTools.getDp2px(20),
                ScreenTools.getDp2px(20)
            )
        ) {
            it.circleCrop()
        }
        // When no bitmap comes back, the default icon resource is set directly as well.
        if (iconResult.first != null) {
            views.setImageViewBitmap(iconId, iconResult.first)
        } else {
            views.setImageViewResource(iconId, R.drawable.combo_widget_hkrpg_icon_right_default)
        }

        if (lineId != null) {
            views.setViewVisibility(lineId, View.VISIBLE)
        }
    }

    /**
     * Builds one of the four error or loading states on the same layout. NO_LOGIN and NO_ROLE show
     * main_notice with its prompt, while LOAD_ERROR and LOADING hide it. A null text from uiText
     * leaves the layout's own text in place.
     */
    private fun showErrorUi(context: Context, errCase: ErrorCase): RemoteViews {
        val views = RemoteViews(
            context.packageName,
            R.layout.combo_widget_hkrpg_layout_br
        )
        when (errCase) {
            ErrorCase.NO_LOGIN -> {
                val uiText = WidgetUITextUtil.getUIText(context)
                updateTitleInfo(views, context, uiText)
                uiText.notLogin?.let {
                    views.setTextViewText(R.id.tv_error_message, it)
                }
                uiText.clickLogin?.let {
                    views.setTextViewText(R.id.main_notice, it)
                }
                views.setViewVisibility(R.id.main_notice, View.VISIBLE)
                views.setViewVisibility(R.id.error_view, View.VISIBLE)
                views.setImageViewResource(
                    R.id.iv_error_icon,
                    R.drawable.combo_widget_hkrpg_icon_error_no_login
                )
            }
            ErrorCase.NO_ROLE -> {
                val uiText = WidgetUITextUtil.getUIText(context)
                updateTitleInfo(views, context, uiText)
                uiText.notSearchRole?.let {
                    views.setTextViewText(R.id.tv_error_message, it)
                }

                uiText.clickCheckRole?.let {
                    views.setTextViewText(R.id.main_notice, it)
                }

                views.setViewVisibility(R.id.main_notice, View.VISIBLE)
                views.setViewVisibility(R.id.error_view, View.VISIBLE)
                views.setImageViewResource(
                    R.id.iv_error_icon,
                    R.drawable.combo_widget_hkrpg_icon_error_no_role
                )
            }
            ErrorCase.LOAD_ERROR -> {
                val uiText = WidgetUITextUtil.getUIText(context)
                updateTitleInfo(views, context, uiText)
                uiText.requestFail?.let {
                    views.setTextViewText(R.id.tv_error_message, it)
                }
                views.setViewVisibility(R.id.main_notice, View.GONE)
                views.setViewVisibility(R.id.error_view, View.VISIBLE)
                views.setImageViewResource(
                    R.id.iv_error_icon,
                    R.drawable.combo_widget_hkrpg_icon_load_error
                )
            }
            ErrorCase.LOADING -> {
                val uiText = WidgetUITextUtil.getUIText(context)
                updateTitleInfo(views, context, uiText)
                uiText.datasLoading?.let {
                    views.setTextViewText(R.id.tv_error_message, it)
                }
                views.setViewVisibility(R.id.main_notice, View.GONE)
                views.setViewVisibility(R.id.error_view, View.VISIBLE)
                views.setImageViewResource(
                    R.id.iv_error_icon,
                    R.drawable.combo_widget_hkrpg_icon_loading
                )
            }
        }
        // 设置默认跳转
        setOpenGameAction(
            views, context, R.id.rootLayout,
            StarRailHoYoLinkUtil.defaultUrl(
                context, "hkrpg_battle_chronicle",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_MAIN"
            )
        )
        setOpenGameAction(
            views, context, R.id.launchGame,
            StarRailHoYoLinkUtil.defaultUrl(
                context, "hkrpg_battle_chronicle",
                "com.landaren.combo.widget.starrail.ACTION_OPEN_GAME"
            )
        )

        //刷新
        setClickAction(
            views, context, R.id.btn_refresh,
            "com.landaren.combo.widget.starrail.ACTION_REFRESH_IN_WIDGET"
        )

        return views
    }

    /**
     * At or above max stamina, the counter switches to backup stamina. The total and recovery time
     * are hidden, and the label turns highlight-colored only when backup stamina is full. Below
     * max, the row shows current, separator and max, for example "180" and "/240" when
     * staminaSeparate is "/", with the time text derived from staminaRecoverTime.
     */
    private fun setStaminaInfo(
        views: RemoteViews, context: Context,
        data: StarRailRecordWidgetData, uiText: WidgetUIText
    ) {
        if (data.currentStamina >= data.maxStamina) {
            views.setImageViewResource(
                R.id.iv_stamina,
                R.drawable.combo_widget_hkrpg_icon_backup_stamina
            )
            views.setTextViewText(R.id.tv_stamina_current, data.currentBackupStamina.toString())
            views.setViewVisibility(R.id.tv_stamina_total, View.GONE)
            views.setViewVisibility(R.id.remain_time, View.GONE)
            views.setViewVisibility(R.id.stamina_full, View.VISIBLE)

            uiText.staminaRecovery?.let {
                views.setTextViewText(R.id.stamina_full, it)
            }

            if (data.isBackupStaminaFull) {
                views.setTextColor(
                    R.id.stamina_full,
                    ContextCompat.getColor(context, R.color.combo_widget_sr_highlight)
                )
            } else {
                views.setTextColor(
                    R.id.stamina_full,
                    ContextCompat.getColor(context, R.color.combo_widget_sr_stamina_remain)
                )
            }
        } else {
            views.setImageViewResource(R.id.iv_stamina, R.drawable.combo_widget_hkrpg_icon_stamina)
            val timeStr = WidgetTimeHelper.calculateEndTimeText(data.staminaRecoverTime, uiText)
            views.setTextViewText(R.id.remain_time, timeStr)
            views.setTextViewText(R.id.tv_stamina_current, data.currentStamina.toString())
            views.setViewVisibility(R.id.tv_stamina_total, View.VISIBLE)
            views.setTextViewText(R.id.tv_stamina_total, uiText.staminaSeparate + data.maxStamina)
            views.setViewVisibility(R.id.remain_time, View.VISIBLE)
            views.setViewVisibility(R.id.stamina_full, View.GONE)
        }
    }


    /**
     * Builds the card-pool block from at most the first two pools. With two pools, avatars go into
     * group1 and group2 of the multi root. With one pool, its avatar view is added directly. With
     * none, only an empty container is returned.
     */
    private suspend fun getLeftBottomView(
        context: Context,
        data: StarRailRecordWidgetData
    ): RemoteViews {
        // 添加Item
        val views = RemoteViews(
            context.packageName,
            R.layout.combo_widget_hkrpg_layout_left_container
        )

        val titles = data.activityCalendarV2.cardPoolList.take(2)
        // 两个时候,选用多头像View
        val isMulti = titles.size > 1
        val rightView =
            if (titles.size > 1) {
                RemoteViews(
                    context.packageName,
                    R.layout.combo_widget_hkrpg_layout_left_container_avatar_multip_root
                )
            } else {
                null
            }
        var avatarContainerView = rightView
        titles.forEachIndexed { index, starRailCardPool ->
            // 先添加标题
            val titleView = RemoteViews(
                context.packageName,
                R.layout.combo_widget_hkrpg_layout_left_container_title_item
            )
            // Overseas titles use the smaller font.
            val fontSize = if (isOverSea) {
                9f
            } else {
                10f
            }
            val stringSnapView = StarRailViewUtils.createStringSnapView(
                context, starRailCardPool.title, fontSize,
                R.color.combo_widget_sr_highlight, R.color.combo_widget_sr_right_content,
                true, needBold = true
            )
            titleView.removeAllViews(R.id.fl_title)
            titleView.addView(R.id.fl_title, stringSnapView)
            // The title icon appears only for a single pool. It uses the highlighted variant when
            // any title segment is highlighted.
            if (isMulti) {
                titleView.setViewVisibility(R.id.iv_title_icon, View.GONE)
            } else {
                if (starRailCardPool.title.any { it.isHighlight } == true) {
                    titleView.setImageViewResource(
                        R.id.iv_title_icon,
                        R.drawable.combo_widget_hkrpg_bg_left_title_icon
                    )
                } else {
                    titleView.setImageViewResource(
                        R.id.iv_title_icon,
                        R.drawable.combo_widget_hkrpg_bg_left_title_icon_default
                    )
                }
                titleView.setViewVisibility(R.id.iv_title_icon, View.VISIBLE)
            }
            views.addView(R.id.tv_title_group, titleView)
            // 添加头像
            val avatarHelper = StarRailAvatarsHelper()
            val avatarView = avatarHelper.getAvatarView(context, starRailCardPool.avatarInfo, isMulti)
            if (isMulti) {
                val id = when (index) {
                    0 -> {
                        R.id.group1
                    }
                    1 -> {
                        R.id.group2
                    }
                    else -> {
                        null
                    }
                }
                if (id != null) {
                    avatarContainerView?.addView(id, avatarView)
                }

            } else {
                // Single-pool mode: the pool's own avatar view becomes the view added to
                // br_avatar_container.
                avatarContainerView = avatarView
            }
        }
        if (avatarContainerView != null) {
            views.addView(R.id.br_avatar_container, avatarContainerView)
        }


        return views
    }
}
