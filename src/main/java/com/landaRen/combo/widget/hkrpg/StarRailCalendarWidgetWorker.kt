package com.landaren.combo.widget.hkrpg

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import androidx.work.Data
import androidx.work.WorkerParameters
import com.torvinor.framework.toIntSafely
import com.landaren.combo.widget.R
import com.landaren.combo.widget.base.BaseWidgetWorker
import com.landaren.combo.widget.base.ErrorCase
import com.landaren.combo.widget.base.WidgetBox
import com.landaren.combo.widget.base.WidgetImageManager
import com.landaren.combo.widget.base.WidgetNetClient
import com.landaren.combo.widget.base.WidgetSPUtils
import com.landaren.combo.widget.base.setOpenGameAction
import com.landaren.combo.widget.base.setOpenSettingAction
import com.landaren.combo.widget.hkrpg.bg.SRCBgLocal
import com.landaren.combo.widget.hkrpg.data.ActivityInfo
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetAvatarList
import com.landaren.combo.widget.hkrpg.data.StarRailCalendarWidgetData
import com.landaren.combo.widget.hkrpg.data.WidgetUIText
import com.landaren.combo.widget.hkrpg.utils.StarRailHoYoLinkUtil
import com.landaren.combo.widget.hkrpg.utils.StarRailRequestExecuteRequest
import com.landaren.combo.widget.hkrpg.utils.StarRailViewUtils
import com.landaren.combo.widget.hkrpg.utils.WidgetTimeHelper
import com.landaren.combo.widget.hkrpg.utils.WidgetUITextUtil
import com.landaren.platform.utilities.ui.ScreenTools

/**
 * WorkManager worker that redraws every placed calendar widget. It returns false only when no
 * widget instance could be found; every other outcome, including errors shown in the widget,
 * returns true.
 */
class StarRailCalendarWidgetWorker(context: Context, workerParameters: WorkerParameters) :
    BaseWidgetWorker(context, workerParameters) {

    companion object {
        const val TAG = "SR_Widget_Calendar"


        /**
         * Evaluated once per process from the current config. It drives the server label and the
         * smaller card-pool title size.
         */
        private val isOverSea: Boolean by lazy(StarRailCalendarWidgetWorkerIsOverSea)

        /**
         * Shows a placeholder while data loads. It reuses the error group with the loading icon
         * and text instead of a separate layout. Click actions use the default links because no
         * response is available yet.
         */
        fun showLoadingUI(
            context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int
        ) {
            val manager = appWidgetManager ?: AppWidgetManager.getInstance(context)
            val ui = RemoteViews(
                context.packageName, R.layout.combo_widget_hkrpg_layout_calendar
            )
            val uiText = WidgetUITextUtil.getUIText(context = context)
            ui.setViewVisibility(R.id.topGroup, View.GONE)
            ui.setViewVisibility(R.id.settingGroup, View.GONE)
            ui.setViewVisibility(R.id.serverGroup, View.GONE)
            ui.setViewVisibility(R.id.bgView, View.VISIBLE)
            ui.setViewVisibility(R.id.loading, View.VISIBLE)
            ui.setViewVisibility(R.id.errorGroup, View.VISIBLE)
            ui.setViewVisibility(R.id.userErrorGroup, View.VISIBLE)
            ui.setViewVisibility(R.id.noMoreActError, View.GONE)
            ui.setViewVisibility(R.id.itemGroup, View.GONE)
            ui.setViewVisibility(R.id.main_notice, View.GONE)
            uiText.datasLoading?.also {
                ui.setTextViewText(R.id.tv_error_message, it)
            }

            ui.setImageViewResource(
                R.id.iv_error_icon, R.drawable.combo_widget_hkrpg_icon_loading
            )

            setCommonAction(ui, context, uiText)
            manager.updateAppWidget(appWidgetId, ui)
        }


        /**
         * The PendingIntent always uses request code 0 and targets the same provider. Intent
         * matching ignores extras, so two views with the same action share one PendingIntent, and
         * FLAG_UPDATE_CURRENT makes the last "url" extra win. Different actions stay distinct.
         */
        private fun setClickAction(
            views: RemoteViews,
            context: Context,
            viewId: Int,
            action: String,
            url: String = ""
        ) {
            var extraBundle: Bundle? = null
            // An empty url adds no "url" extra at all, so the receiver sees the extra as absent,
            // not empty.
            if (url.isNotEmpty()) {
                extraBundle = Bundle()
                extraBundle.putString("url", url)
            }
            val clickIntent = Intent(
                context,
                StarRailCalendarWidgetProvider::class.java
            )
            clickIntent.action = action
            if (extraBundle != null) {
                clickIntent.putExtras(extraBundle)
            }
            views.setOnClickPendingIntent(
                viewId, PendingIntent.getBroadcast(
                    context, 0, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }


        /**
         * The settings entry follows the background-setting switch. Hiding the spinner with
         * INVISIBLE rather than GONE keeps its space in the layout.
         */
        private fun switchToNormalViewVisible(views: RemoteViews, context: Context) {
            views.setViewVisibility(R.id.topGroup, View.VISIBLE)
            views.setViewVisibility(R.id.bgView, View.VISIBLE)
            if (WidgetBox.bgSettingDisable(context)) {
                views.setViewVisibility(R.id.settingGroup, View.GONE)
            } else {
                views.setViewVisibility(R.id.settingGroup, View.VISIBLE)
            }
            views.setViewVisibility(R.id.loading, View.INVISIBLE)
        }

        /**
         * A null urlMap falls back to the default links for both the root and the launch button,
         * as on the loading and error screens. Refresh is a broadcast to the provider, while the
         * root and launch button open links.
         */
        private fun setCommonAction(
            remoteViews: RemoteViews,
            context: Context,
            uiText: WidgetUIText,
            urlMap: Map<String, String>? = null
        ) {
            remoteViews.setViewVisibility(R.id.bottomGroup, View.VISIBLE)
            uiText.refresh?.also {
                remoteViews.setTextViewText(R.id.btnRefresh, it)
            }

            uiText.enterGame?.also {
                remoteViews.setTextViewText(R.id.launchGame, it)
            }

            val rootUrl = urlMap?.let {
                StarRailHoYoLinkUtil.responseUrl(
                    context,
                    "hkrpg_activity_calendar",
                    "com.landaren.combo.widget.starrail.ACTION_CLICK_MAIN",
                    it
                )
            } ?: StarRailHoYoLinkUtil.defaultUrl(
                context, "hkrpg_activity_calendar", "com.landaren.combo.widget.starrail.ACTION_CLICK_MAIN"
            )

            val gameUrl = urlMap?.let {
                StarRailHoYoLinkUtil.responseUrl(
                    context,
                    "hkrpg_activity_calendar",
                    "com.landaren.combo.widget.starrail.ACTION_OPEN_GAME",
                    it
                )
            } ?: StarRailHoYoLinkUtil.defaultUrl(
                context, "hkrpg_activity_calendar", "com.landaren.combo.widget.starrail.ACTION_OPEN_GAME"
            )
            setClickAction(
                remoteViews, context, R.id.refreshGroup,
                "com.landaren.combo.widget.starrail.ACTION_REFRESH_IN_WIDGET"
            )
            setOpenSettingAction(remoteViews, context, R.id.settingGroup)
            setOpenGameAction(remoteViews, context, R.id.rootLayout, rootUrl)
            setOpenGameAction(remoteViews, context, R.id.launchGameGroup, gameUrl)
        }
    }

    /**
     * The checks run in a fixed order: widget presence, data switch, login, role, then network
     * result, then cache. Each early exit decides which screen the widget ends on.
     */
    override suspend fun update(context: Context, inputData: Data): Boolean {
        var appWidgetManager: AppWidgetManager? = null
        // Any exception while looking up the widget ids is treated the same as having no widgets.
        val appWidgetIds = try {
            appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager?.getAppWidgetIds(
                ComponentName(
                    context, StarRailCalendarWidgetProvider::class.java
                )
            )
        } catch (e: Exception) {
            null
        }
        if (appWidgetIds == null || appWidgetIds.isEmpty()) {
            return false
        }

        // With data disabled, no request is made and the cached calendar is left untouched. The
        // widget only shows the load error.
        if (WidgetBox.dataDisable(context)) {
            if (appWidgetManager == null) return true
            appWidgetManager.updateAppWidget(
                appWidgetIds, showErrorUi(context, ErrorCase.LOAD_ERROR)
            )
            return true
        }

        // The language is also the cache key for calendar data. A missing language uses the empty
        // key and sends an empty x-rpc-language header.
        val lang = WidgetSPUtils.getLang(context) ?: ""
        val env = WidgetSPUtils.getEnv(context)

        // With no calendar URL the request is skipped, the response stays null, and the flow ends
        // in the cache fallback.
        val url = WidgetSPUtils.getRequestUrls(context)?.calenderUrl

        val accountData = WidgetSPUtils.getAccountData(context)
        val roleData = WidgetSPUtils.getRoleData(context)
        val roleId = roleData?.roleId
        val serverId = roleData?.serverId
        val serverName = roleData?.serverName

        //判断是否登录
        if (accountData == null || accountData.aid.isNullOrEmpty() || accountData.cookieToken.isNullOrEmpty()) {
            //未登录
            Log.i(TAG, "not login!!")
            appWidgetManager?.also {
                it.updateAppWidget(
                    appWidgetIds,
                    showErrorUi(context, ErrorCase.NO_LOGIN)
                )
            }
            // The cache is cleared when logged out so a later cache fallback cannot show a
            // previous account's calendar.
            WidgetSPUtils.clearCalendarData(context, lang)
            return true
        }

        //判断是否有角色
        if (roleId.isNullOrEmpty() || serverId.isNullOrEmpty()) {
            //未绑定角色
            Log.i(TAG, "no role!!")
            // The cache is cleared whether or not the widget could be redrawn, and the result is
            // true either way.
            return appWidgetManager?.let {
                it.updateAppWidget(
                    appWidgetIds, showErrorUi(context, ErrorCase.NO_ROLE)
                )
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            } ?: run {
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            }
        }
        //请求首页信息
        val response =
            if (!(url.isNullOrEmpty())) try {
                Log.i("SR_Widget", "start network request $url")
                // The cookie carries the account id, mid and cookie token. x-rpc-env is added only
                // when an environment is stored.
                val headers = mutableMapOf(
                    "cookie" to "account_id_v2=${accountData.aid};account_mid_v2=${accountData.mid};cookie_token_v2=${accountData.cookieToken}",
                    "x-rpc-language" to lang
                )
                if (!env.isNullOrEmpty()) {
                    headers["x-rpc-env"] = env
                }
                val headerPairs = headers.map { it.key to it.value }.toTypedArray()
                WidgetNetClient.default().requestUrl(url).withRequestConfig(
                    StarRailRequestExecuteRequest(roleId, serverId, headerPairs)
                ).executeCall(StarRailCalendarWidgetData::class.java)
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            } else {
                null
            }
        val serverCalendar = response?.data as StarRailCalendarWidgetData?


        //登陆失效
        if (response?.retCode == 10001) {
            return appWidgetManager?.let {
                it.updateAppWidget(
                    appWidgetIds, showErrorUi(context, ErrorCase.NO_LOGIN)
                )
                WidgetSPUtils.clearAccountData(context)
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            } ?: run {
                WidgetSPUtils.clearAccountData(context)
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            }
        }
        //角色已解绑
        else if (response?.retCode == 10110) {
            return appWidgetManager?.let {
                it.updateAppWidget(
                    appWidgetIds, showErrorUi(context, ErrorCase.NO_ROLE)
                )
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            } ?: run {
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            }
        }
        //请求异常
        else if (response?.retCode == 10102 || response?.retCode == 10104 || response?.retCode == 1008) {
            return appWidgetManager?.let {
                it.updateAppWidget(
                    appWidgetIds, showErrorUi(context, ErrorCase.LOADING)
                )
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            } ?: run {
                WidgetSPUtils.clearCalendarData(context, lang)
                true
            }
        }
        //数据拉取成功，展示数据
        else if (response?.retCode == 0 && serverCalendar != null) {
            appWidgetManager?.let {
                it.updateAppWidget(
                    appWidgetIds, updateContentUi(context, serverName, serverCalendar)
                )
            }
            WidgetSPUtils.saveCalendarData(context, lang, serverCalendar)
            return true
        }
        //使用历史缓存
        else {
            val model = WidgetSPUtils.getCalendarData(context, lang)
            return if (model != null) appWidgetManager?.let {
                it.updateAppWidget(
                    appWidgetIds, updateContentUi(context, serverName, model)
                )
                true
            } ?: true
            else {
                appWidgetManager?.let {
                    it.updateAppWidget(
                        appWidgetIds,
                        showErrorUi(context, ErrorCase.LOAD_ERROR)
                    )
                }
                true
            }
        }

    }

    /**
     * errorGroup is hidden before the content is filled in. updateWidgetContentUi makes it visible
     * again when there are no activities, so reversing these two steps would hide that message.
     */
    private suspend fun updateContentUi(
        context: Context, serverName: String?, data: StarRailCalendarWidgetData
    ): RemoteViews {
        val layout = RemoteViews(
            context.packageName, R.layout.combo_widget_hkrpg_layout_calendar
        )
        val uiText = WidgetUITextUtil.getUIText(context)
        switchToNormalViewVisible(layout, context)
        layout.setViewVisibility(R.id.errorGroup, View.GONE)
        updateWidgetContentUi(layout, context, data, uiText)
        updateBgUI(layout, context, uiText.calenderBackgroundDefault ?: "")
        // The server name is shown only on overseas builds, and only when the name is non-empty.
        if (isOverSea) {
            if (!serverName.isNullOrEmpty()) {
                //显示文本
                layout.setViewVisibility(R.id.serverGroup, View.VISIBLE)
                layout.setTextViewText(R.id.tvServer, serverName)
            } else {
                layout.setViewVisibility(R.id.serverGroup, View.GONE)
            }
        } else {
            layout.setViewVisibility(R.id.serverGroup, View.GONE)
        }
        val urlMap = data.activityCalendarV2.extraInfoMap
        setCommonAction(layout, context, uiText, urlMap)
        setOpenGameAction(
            layout, context, R.id.topLeft, StarRailHoYoLinkUtil.responseUrl(
                context,
                "hkrpg_activity_calendar",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_STAMINA",
                urlMap
            )
        )
        setOpenGameAction(
            layout, context, R.id.topRight, StarRailHoYoLinkUtil.responseUrl(
                context,
                "hkrpg_activity_calendar",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_CARD_POOL",
                urlMap
            )
        )
        setOpenGameAction(
            layout, context, R.id.itemGroup, StarRailHoYoLinkUtil.responseUrl(
                context, "hkrpg_activity_calendar",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_ACT",
                urlMap
            )
        )
        // The empty-activity message opens the same activity link as the list.
        setOpenGameAction(
            layout, context, R.id.noMoreActError, StarRailHoYoLinkUtil.responseUrl(
                context, "hkrpg_activity_calendar",
                "com.landaren.combo.widget.starrail.ACTION_CLICK_ACT",
                urlMap
            )
        )
        return layout
    }

    private suspend fun updateWidgetContentUi(
        layout: RemoteViews, context: Context, data: StarRailCalendarWidgetData, uiText: WidgetUIText
    ) {

        // At or above the cap, the reserve stamina is shown with the backup icon and no total.
        // Below it, the widget shows current over max, for example "120" plus separator and "240",
        // with the time until full.
        if (data.baseInfo.currentStamina >= data.baseInfo.maxStamina) {

            layout.setImageViewResource(
                R.id.staminaIcon, R.drawable.combo_widget_hkrpg_icon_backup_stamina
            )
            layout.setViewVisibility(R.id.totalStamina, View.GONE)
            layout.setTextViewText(R.id.currentStamina, data.baseInfo.currentReserveStamina.toString())
            uiText.staminaRecovery?.also {
                layout.setTextViewText(R.id.staminaMsg, it)
            }
        } else
        //体力没达到上限
        {

            layout.setImageViewResource(
                R.id.staminaIcon, R.drawable.combo_widget_hkrpg_icon_stamina
            )
            layout.setViewVisibility(R.id.totalStamina, View.VISIBLE)
            layout.setTextViewText(R.id.currentStamina, data.baseInfo.currentStamina.toString())
            layout.setTextViewText(
                R.id.totalStamina, uiText.staminaSeparate + data.baseInfo.maxStamina
            )
            val timeText = WidgetTimeHelper.calculateEndTimeText(
                data.baseInfo.staminaRecoverTime, uiText
            )
            layout.setTextViewText(R.id.staminaMsg, timeText)
        }


        // These containers are emptied before views are added, since addView appends to whatever
        // children are already there.
        layout.removeAllViews(R.id.avatar_container)
        layout.removeAllViews(R.id.avatar_tv)
        // With no card pools, the avatar area and both title variants are hidden.
        if (data.activityCalendarV2.cardPoolList.isEmpty()) {
            layout.setViewVisibility(R.id.avatar_container, View.GONE)
            layout.setViewVisibility(R.id.avatar_title_small, View.GONE)
            layout.setViewVisibility(R.id.avatar_title_big, View.GONE)
        } else {
            layout.setViewVisibility(R.id.avatar_container, View.VISIBLE)
            val avatar = getAvatar(context, data)
            if (avatar != null) {
                layout.addView(R.id.avatar_container, avatar)
                layout.setViewVisibility(R.id.avatar_container, View.VISIBLE)
            } else {
                // getAvatar returns null only when there is no pool to show, so the container is
                // collapsed instead of left empty.
                layout.setViewVisibility(R.id.avatar_container, View.GONE)
            }

            // With exactly one pool, its title goes in avatar_tv under the small title. With two
            // or more, the titles sit inside the multi-avatar root and the big title is used.
            if (data.activityCalendarV2.cardPoolList.size == 1) {
                val textSize = if (isOverSea) 9f else 10f
                val textView = StarRailViewUtils.createStringSnapViewSingleCardPool(
                    context = context,
                    data = data.activityCalendarV2.cardPoolList[0].title,
                    textSizeSp = textSize,
                    normalColor = R.color.combo_widget_gray_0_light,
                    isAnyLight = true
                )
                layout.removeAllViews(R.id.avatar_tv)
                layout.addView(R.id.avatar_tv, textView)
                layout.setViewVisibility(R.id.avatar_title_small, View.VISIBLE)
                layout.setViewVisibility(R.id.avatar_title_big, View.GONE)
            } else {
                layout.setViewVisibility(R.id.avatar_title_small, View.GONE)
                layout.setViewVisibility(R.id.avatar_title_big, View.VISIBLE)
            }
        }

        // At most four activities are listed. An empty list shows the "no event" message instead
        // of items.
        val cardList = data.activityCalendarV2.activityList.take(4)

        //设置活动信息
        if (cardList.isEmpty()) {
            //文本
            layout.setViewVisibility(R.id.errorGroup, View.VISIBLE)
            layout.setViewVisibility(R.id.noMoreActError, View.VISIBLE)
            layout.setViewVisibility(R.id.userErrorGroup, View.GONE)
            layout.setViewVisibility(R.id.itemGroup, View.GONE)
            uiText.noEvent?.also {
                layout.setTextViewText(R.id.noMoreActivity, it)
            }
        } else {
            layout.setViewVisibility(R.id.itemGroup, View.VISIBLE)
            layout.removeAllViews(R.id.itemGroup)

            //设置活动item
            //有活动
            layout.setViewVisibility(R.id.errorGroup, View.GONE)
            var height = 0
            val maxHeight = ScreenTools.getDp2px(20)
            val spaceHeight = ScreenTools.getDp2px(12)
            val paddingTop = ScreenTools.getDp2px(8)
            val paddingBottom = ScreenTools.getDp2px(8)
            val paddingStart = ScreenTools.getDp2px(8)
            val paddingEnd = ScreenTools.getDp2px(8)
            layout.setViewPadding(
                R.id.itemGroup,
                paddingStart,
                paddingTop,
                paddingEnd,
                paddingBottom
            )
            height += paddingTop
            height += paddingBottom
            // The first item gets no top padding. Each later item gets 12dp, so spacing appears
            // only between items.
            cardList.forEachIndexed { index, actInfo ->
                val paddingTopActItem = if (index == 0) 0 else spaceHeight
                val actView = getActItemView(context, actInfo, paddingTopActItem)
                height += maxHeight + paddingTopActItem
                layout.addView(R.id.itemGroup, actView)
            }
        }
    }

    /**
     * Uses at most two pools. Two pools use the multi-avatar root, filling tv1/group1 and
     * tv2/group2 in order. One pool returns its avatar view directly, built without the multi
     * flag. No pools returns null.
     */
    private suspend fun getAvatar(context: Context, data: StarRailCalendarWidgetData): RemoteViews? {
        val cardList = data.activityCalendarV2.cardPoolList.take(2)
        var rootView: RemoteViews? = null
        if (cardList.size > 1) {
            rootView = RemoteViews(
                context.packageName,
                R.layout.combo_widget_hkrpg_layout_src_container_avatar_multip_root
            )
        }
        cardList.forEachIndexed { index, item ->
            if (cardList.size > 1) {
                val textSize = if (isOverSea) 9f else 10f
                val tv = StarRailViewUtils.createStringSnapViewCalendar(
                    context = context,
                    data = item.title,
                    textSizeSp = textSize,
                    normalColor = R.color.combo_widget_gray_0_light,
                    isAnyLight = true,
                    twoLine = true
                )
                // Indexes above 1 are skipped. take(2) means they cannot occur here.
                val tvId = when(index){
                    0 -> R.id.tv1
                    1 -> R.id.tv2
                    else -> null
                }?:return@forEachIndexed

                rootView?.removeAllViews(tvId)
                rootView?.addView(tvId, tv)
                val avatarsImg =
                    StarRailCalendarAvatarsHelper().getAvatarView(context, item.avatarInfo, true)
                val groupId = when(index){
                    0 -> R.id.group1
                    1 -> R.id.group2
                    else -> null
                }?: return@forEachIndexed
                rootView?.addView(groupId, avatarsImg)
            } else if (cardList.size == 1) {
                val avatarsImg =
                    StarRailCalendarAvatarsHelper().getAvatarView(context, item.avatarInfo, false)
                rootView = avatarsImg
            }
        }

        return rootView
    }

    /**
     * Builds one activity row. The row's top padding carries the spacing between rows.
     */
    private suspend fun getActItemView(
        context: Context, info: ActivityInfo, paddingTopActItem: Int = 0
    ): RemoteViews {
        val view = RemoteViews(context.packageName, R.layout.combo_widget_hkrpg_layout_calendar_content_item)
        view.setViewPadding(R.id.rootLayout, 0, paddingTopActItem, 0, 0)

        // The icon is requested at 20dp square with a placeholder resource. If no bitmap comes
        // back, the icon view keeps its layout default.
        val iconBitmap = WidgetImageManager.loadBitmap(
            context = context,
            url = info.darkIcon,
            feedbackId = R.drawable.combo_widget_hkrpg_icon_right_default,
            overrideSize = Size(ScreenTools.getDp2px(20), ScreenTools.getDp2px(20))
        )
        iconBitmap.first?.also {
            view.setImageViewBitmap(R.id.startIconView, it)
        }

        val titleView = StarRailViewUtils.createStringSnapView(
            context = context,
            data = info.title,
            textSizeSp = 12f,
            lightColor = R.color.combo_widget_gray_0_light,
            normalColor = R.color.combo_widget_gray_0_light,
            isAnyLight = true
        )
        view.removeAllViews(R.id.titleView)
        view.addView(R.id.titleView, titleView)

        view.removeAllViews(R.id.tagView)
        // An empty countdown hides the tag. The progress text is always shown, even when empty.
        if (info.countDown.isEmpty()) {
            view.setViewVisibility(R.id.tagView, View.GONE)
        } else {

            val tagView = StarRailViewUtils.createStringSnapView(
                context = context,
                data = info.countDown,
                textSizeSp = 10f,
                lightColor = R.color.combo_widget_src_act_tag,
                normalColor = R.color.combo_widget_src_act_tag
            )
            view.addView(R.id.tagView, tagView)
        }

        val stateView = StarRailViewUtils.createStringSnapView(
            context = context,
            data = info.progress,
            textSizeSp = 10f,
            lightColor = R.color.combo_widget_src_act_progress,
            normalColor = R.color.combo_widget_src_act_progress
        )
        view.removeAllViews(R.id.currentStateView)
        view.addView(R.id.currentStateView, stateView)

        return view
    }

    /**
     * The background is 329x247dp. The image, a gradient in the cover colour, and a solid 98dp top
     * band in the same colour are combined. Any exception, such as a malformed colour string,
     * leaves bgView at its layout default and does not stop the widget update.
     */
    private suspend fun updateBgUI(views: RemoteViews, context: Context, defaultBg: String) {
        try {
            val data = SRCBgLocal.getCacheOrDefault(context, defaultBg)
            var colorValue = Color.parseColor(data.coverColorValue)
            val width = ScreenTools.getDp2px(329)
            val height = ScreenTools.getDp2px(247)

            val bgBitmap: Bitmap?
            if (data is StarRailCalendarWidgetAvatarList.AvatarInfo) {
                val pair = WidgetImageManager.loadBitmap(
                    context = context,
                    url = data.res.toString(),
                    feedbackId = SRCBgLocal.defaultBgResId,
                    overrideSize = Size(width, height)
                )
                // When the remote image could not be loaded, the cover colour switches to the
                // default one. This keeps the gradient matched to the placeholder image.
                if (!pair.second) {
                    colorValue = Color.parseColor(SRCBgLocal.defaultCoverColor)
                }
                bgBitmap = pair.first
            } else {
                // A built-in background is chosen by numeric id. A non-numeric value maps to id 0.
                bgBitmap = WidgetImageManager.getWidgetBackgroundBitmapById(
                    context = context,
                    id = data.res.toString().toIntSafely(0),
                    overrideSize = Size(width, height)
                )

            }

            // 创建渐变背景
            val gradientBitmap = WidgetImageManager.createGradientBitmap(
                colorValue, width, height
            )

            val degradation = ColorDrawable(colorValue)

            val topDegradationBitmap = degradation.toBitmap(width, ScreenTools.getDp2px(98))
            // 合并背景图片和渐变背景图片
            val combinedBitmap = WidgetImageManager.combineBgBitmap(
                bgBitmap, gradientBitmap, topDegradationBitmap
            )
            views.setImageViewBitmap(R.id.bgView, combinedBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All error cases hide the top bar, server label, activity list and spinner. Only NO_LOGIN and
     * NO_ROLE show the action hint and, unless disabled, the settings entry. Any other case gets
     * only these shared settings and the common actions.
     */
    private suspend fun showErrorUi(context: Context, errCase: ErrorCase): RemoteViews {
        val layout = RemoteViews(
            context.packageName,
            R.layout.combo_widget_hkrpg_layout_calendar
        )
        val uiText = WidgetUITextUtil.getUIText(context)
        layout.setViewVisibility(R.id.topGroup, View.GONE)
        layout.setViewVisibility(R.id.serverGroup, View.GONE)
        updateBgUI(layout, context, uiText.calenderBackgroundDefault ?: "")
        layout.setViewVisibility(R.id.errorGroup, View.VISIBLE)
        layout.setViewVisibility(R.id.userErrorGroup, View.VISIBLE)
        layout.setViewVisibility(R.id.noMoreActError, View.GONE)
        layout.setViewVisibility(R.id.itemGroup, View.GONE)
        when (errCase) {
            ErrorCase.NO_LOGIN -> {
                layout.setViewVisibility(R.id.loading, View.INVISIBLE)
                layout.setViewVisibility(R.id.bgView, View.VISIBLE)
                if (WidgetBox.bgSettingDisable(context)) {
                    layout.setViewVisibility(R.id.settingGroup, View.GONE)
                } else {
                    layout.setViewVisibility(R.id.settingGroup, View.VISIBLE)
                }
                layout.setViewVisibility(R.id.main_notice, View.VISIBLE)
                uiText.notLogin?.also {
                    layout.setTextViewText(R.id.tv_error_message, it)
                }
                uiText.clickLogin?.also {
                    layout.setTextViewText(R.id.main_notice, it)
                }
                layout.setImageViewResource(
                    R.id.iv_error_icon, R.drawable.combo_widget_hkrpg_icon_error_no_login
                )

            }

            ErrorCase.NO_ROLE -> {
                layout.setViewVisibility(R.id.loading, View.INVISIBLE)
                layout.setViewVisibility(R.id.bgView, View.VISIBLE)
                if (WidgetBox.bgSettingDisable(context)) {
                    layout.setViewVisibility(R.id.settingGroup, View.GONE)
                } else {
                    layout.setViewVisibility(R.id.settingGroup, View.VISIBLE)
                }
                layout.setViewVisibility(R.id.main_notice, View.VISIBLE)
                uiText.notSearchRole?.also {
                    layout.setTextViewText(R.id.tv_error_message, it)
                }
                uiText.clickCheckRole?.also {
                    layout.setTextViewText(R.id.main_notice, it)
                }
                layout.setImageViewResource(
                    R.id.iv_error_icon, R.drawable.combo_widget_hkrpg_icon_error_no_role
                )

            }

            ErrorCase.LOAD_ERROR -> {
                layout.setViewVisibility(R.id.loading, View.INVISIBLE)
                layout.setViewVisibility(R.id.bgView, View.VISIBLE)
                layout.setViewVisibility(R.id.settingGroup, View.GONE)
                layout.setViewVisibility(R.id.main_notice, View.GONE)
                uiText.requestFail?.also {
                    layout.setTextViewText(R.id.tv_error_message, it)
                }
                layout.setImageViewResource(
                    R.id.iv_error_icon, R.drawable.combo_widget_hkrpg_icon_load_error
                )

            }

            // This case shows the loading icon and text in the error group, not the spinner, which
            // stays INVISIBLE.
            ErrorCase.LOADING -> {
                layout.setViewVisibility(R.id.loading, View.INVISIBLE)
                layout.setViewVisibility(R.id.bgView, View.VISIBLE)
                layout.setViewVisibility(R.id.settingGroup, View.GONE)
                layout.setViewVisibility(R.id.main_notice, View.GONE)
                uiText.datasLoading?.also {
                    layout.setTextViewText(R.id.tv_error_message, it)
                }
                layout.setImageViewResource(
                    R.id.iv_error_icon, R.drawable.combo_widget_hkrpg_icon_loading
                )
            }

            else -> {}
        }
        // Error screens have no response data, so the root and launch actions use the default
        // links.
        setCommonAction(layout, context, uiText)
        return layout
    }
}
