/*
 * Keeps the notice page URL and the game's role context, and opens or preloads notice dialogs on
 * the main thread. open, showAnnouncementWithSpecificParams, initUrl and hasPopNotice each call
 * buildUrl with an action, and buildUrl passes that action the finished URL. startUrl and cache
 * share dialogCache and dialogUrls, so a page already preloaded for the same URL is shown again
 * rather than created twice. hasPopNotice runs the check request and may hand popNoticeUrl to
 * ShowPopNoticeAction; showPopNotice later opens whatever URL that holds, once. The logout red
 * point is worked out again from annModels whenever the page pushes a list or consumes an entry.
 */
package com.torvinor.module.notice

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.notice.constants.NoticeConst
import com.torvinor.module.notice.entity.AnnListResponseEntity
import com.torvinor.module.notice.entity.AnnModel
import com.torvinor.module.notice.entity.CheckEntity
import com.torvinor.module.notice.utils.NoticeUtils
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.interf.INoticeModule
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * 公告：保存游戏设置的公告地址，拼好参数后打开公告窗口，管理已打开/预加载的窗口，
 * 检查红点和弹窗公告
 */
class NoticeHandler private constructor() {

    companion object {
        @JvmField
        val instance = NoticeHandler()

        @JvmStatic
        fun getInstance(): NoticeHandler = instance
    }

    /**
     * startUrl, cache and closeNotice post their work onto this main-looper handler, so they can
     * be called from any thread and run in the order they were called.
     */
    val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * 已创建的公告窗口，值为该窗口是否应处于显示状态（切后台后回来时据此重新显示）
     */
    val dialogCache = LinkedHashMap<NoticeDialog, Boolean>()

    /**
     * 按角色缓存的 authkey，升级或登出时清除
     */
    val cacheAuthKeyMap = HashMap<String, String>()

    /**
     * 每个公告窗口加载的地址
     */
    private val dialogUrls = java.util.WeakHashMap<NoticeDialog, String>()

    /**
     * Held so that initUrl can save the URL. It stays null until attachBaseContext runs.
     */
    private var context: Context? = null

    /**
     * 游戏设置的公告地址
     */
    var noticeUrl: String = ""
        private set

    /**
     * Sent as "region" in both the notice URL and the check request. serverId, game and gameBiz
     * stay empty until the game sets them.
     */
    private var serverId: String = ""
    private var game: String = ""
    private var gameBiz: String = ""

    /**
     * 登出公告列表，用于登出时的公告红点
     */
    private val annModels = ArrayList<AnnModel>()

    /**
     * 检查接口返回的弹窗公告地址，show_pop_notice 时打开
     */
    private val popNoticeUrl = Ref.ObjectRef<String>()

    fun attachBaseContext(context: Context) {
        this.context = context
        // A saved URL is restored only when none is set yet, so a URL that initUrl set earlier is
        // kept.
        if (noticeUrl.isEmpty()) {
            noticeUrl = NoticeUtils.getAnnounceUrl(context)
        }
    }

    /**
     * 设置公告地址：参数为地址本身或 {"url": 地址}；preload 时在后台预加载公告页
     */
    fun initUrl(params: String?, preload: Boolean = true) {
        // Example: " a/b " gives "a/b", {"url":"a/b"} gives "a/b", and blank or malformed input
        // gives "". An empty result leaves the current URL unchanged.
        val url = parseUrl(params)
        if (url.isEmpty()) {
            ComboLog.w("set notice url failed, url is empty: $params")
            return
        }
        noticeUrl = url
        NoticeUtils.saveAnnounceUrl(context, url)
        // Preloading is skipped only when the config value reads exactly "true". A missing key
        // means the page is preloaded.
        if (preload && ConfigCenter.prodConfig().config[NoticeConst.Key.NOTICE_PRELOAD_DISABLE]?.toString() != "true") {
            buildUrl(emptyMap(), PreloadNoticeAction(this))
        }
    }

    private fun parseUrl(params: String?): String {
        if (params.isNullOrBlank()) return ""
        val text = params.trim()
        // Any text that does not start with "{" is taken as the URL as it stands, with no check on
        // its form.
        if (!text.startsWith("{")) return text
        return try {
            // optString returns "" when the key is missing, so the caller treats that case the
            // same as a parse failure.
            JSONObject(text).optString(NoticeConst.Key.URL)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 公告地址加上公共参数与透传参数后交给 action，没有地址时返回 false
     */
    private fun buildUrl(params: Map<String, String>, action: (String) -> Unit): Boolean {
        if (noticeUrl.isEmpty()) {
            return false
        }
        // The caller's map is copied, so the caller's map is never modified. "lang" always
        // overwrites any value the caller passed, while game, game_biz and region overwrite it
        // only once they are known. Example: params {region: "x"} with serverId "" keeps region=x.
        val query = HashMap(params)
        query["lang"] = NoticeModule.language
        if (game.isNotEmpty()) query["game"] = game
        if (gameBiz.isNotEmpty()) query["game_biz"] = gameBiz
        if (serverId.isNotEmpty()) query["region"] = serverId
        val url = NoticeUtils.replaceOrAddQuery(NoticeUtils.appendCommonQuery(noticeUrl), query)
        // The action runs on the calling thread before this method returns true, so the callers
        // see its effects straight away.
        action(url)
        return true
    }

    /**
     * 打开公告；没有设置公告地址时直接回调失败
     */
    fun open(callback: IInvokeCallback, params: Map<String, String>) {
        // A false result means no URL is set, and only then does this method report FAILED.
        // Otherwise OpenUrlAction receives the URL together with the callback.
        if (!buildUrl(params, OpenUrlAction(params, this, callback))) {
            ComboLog.w("show notice failed, notice url is empty")
            callback.callback(NoticeConst.CallbackRetCode.FAILED, "notice url is empty")
        }
    }

    fun showAnnouncementWithSpecificParams(params: HashMap<String, String>, eventHandler: INoticeModule.IAnnouncementHandler?) {
        // A null handler is replaced by a handler that does nothing, so the action always gets a
        // non-null handler.
        val handler = eventHandler ?: object : INoticeModule.IAnnouncementHandler {
            override fun onEvent(url: String) {
            }
        }
        // Unlike open, this path only logs when no URL is set. No one is told that it failed.
        if (!buildUrl(params, ShowAnnouncementAction(params, this, handler))) {
            ComboLog.w("show announcement failed, notice url is empty")
        }
    }

    /**
     * 打开公告页：已预加载同一地址的窗口时直接显示它，否则新建窗口
     */
    fun startUrl(
        url: String,
        isSpecific: Boolean = false,
        params: Map<String, String>? = null,
        eventHandler: INoticeModule.IAnnouncementHandler? = null,
        callback: IInvokeCallback? = null
    ) {
        mMainHandler.post {
            // A specific request always gets a new dialog. Otherwise the first dialog whose
            // recorded URL equals this one exactly is reused, whether it was preloaded hidden or
            // dismissed earlier.
            val cached = if (isSpecific) null else dialogCache.keys.firstOrNull { dialogUrls[it] == url }
            if (cached != null) {
                dialogCache[cached] = true
                cached.reshow()
                return@post
            }
            val activity = SDKConfig.instance.activity
            // Without an activity no dialog can be built, so the caller is told FAILED. cache, in
            // the same case, gives up silently.
            if (activity == null) {
                callback?.callback(NoticeConst.CallbackRetCode.FAILED, "activity is null")
                return@post
            }
            val dialog = NoticeDialog(activity, url, true, params, eventHandler, callback)
            // The URL is recorded before show, so a later startUrl or cache call for the same URL
            // finds this dialog.
            dialogUrls[dialog] = url
            dialogCache[dialog] = true
            dialog.show()
        }
    }

    /**
     * 后台预加载公告页，不显示
     */
    fun cache(url: String) {
        mMainHandler.post {
            // Guards against duplicates: at most one dialog per URL, and this includes dialogs
            // that startUrl opened.
            if (dialogCache.keys.any { dialogUrls[it] == url }) {
                return@post
            }
            // Preloading is best-effort: with no activity, nothing is cached and no error is
            // raised.
            val activity = SDKConfig.instance.activity ?: return@post
            val dialog = NoticeDialog(activity, url, false, null, null, null)
            dialogUrls[dialog] = url
            dialogCache[dialog] = false
        }
    }

    /**
     * 关闭所有正在显示的公告
     */
    fun closeNotice() {
        mMainHandler.post {
            // The loop runs over a snapshot of the keys, so changes to the map while dialogs
            // dismiss do not disturb it.
            dialogCache.keys.toList().forEach { dialog ->
                dialogCache[dialog] = false
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }

    fun clearAuthKey() {
        cacheAuthKeyMap.clear()
    }

    fun setServerId(params: String?) {
        // A null server ID becomes "". buildUrl then leaves "region" out, while requestCheck still
        // sends it empty.
        serverId = params ?: ""
    }

    fun setGameConfig(game: String, gameBiz: String) {
        this.game = game
        this.gameBiz = gameBiz
    }

    /**
     * 检查红点悬浮文字
     */
    fun checkRedPointText() {
        // This feature is opt-in: the check runs only when the config value is exactly "true".
        if (ConfigCenter.prodConfig().config[NoticeConst.Key.RED_POINT_TEXT_ENABLE]?.toString() != "true") {
            return
        }
        val language = NoticeModule.language
        // The language is read now and handed to the success handler, not read again when the
        // response arrives.
        requestCheck(CheckPopNoticeCallback(CheckRedPointTextSuccess(language), CheckRedPointTextFailure))
    }

    /**
     * 进入游戏后检查红点和弹窗公告：有弹窗公告时记下地址并通知游戏，否则预加载公告页
     */
    fun hasPopNotice() {
        requestCheck(CheckPopNoticeCallback({ entity: CheckEntity? ->
            if (entity == null) {
                // A null entity is ignored, and failures are swallowed by the empty second lambda.
                return@CheckPopNoticeCallback
            }
            InvokeNotify.notify(NoticeConst.NotifyEvent.NOTICE_RED_POINT, entity.remind.toString())
            InvokeNotify.notify(NoticeConst.NotifyEvent.NOTICE_IMPORTANT_RED_POINT, entity.importantRemind.toString())
            if (entity.alert) {
                // buildUrl runs ShowPopNoticeAction before it returns, so that action has finished
                // with popNoticeUrl before the game receives SHOW_POP_NOTICE.
                buildUrl(mapOf("alert_id" to entity.alertId), ShowPopNoticeAction(popNoticeUrl))
                InvokeNotify.notify(NoticeConst.NotifyEvent.SHOW_POP_NOTICE, "true")
            } else {
                buildUrl(emptyMap(), PreloadAfterCheckAction(this))
            }
        }, { _, _ -> }))
    }

    /**
     * 打开检查接口给出的弹窗公告，没有时返回 false
     */
    fun showPopNotice(): Boolean {
        val url = popNoticeUrl.element
        if (url.isNullOrEmpty()) {
            return false
        }
        // The URL is cleared before opening, so the notice opens once: a second call returns false
        // until another check supplies a URL.
        popNoticeUrl.element = null
        startUrl(url)
        return true
    }

    private fun requestCheck(callback: CheckPopNoticeCallback) {
        val checkUrl = ConfigCenter.currentConfig().optUrl("checkNotice")
        // Both URLs are required. On failure the callback gets -1 synchronously, before any
        // network work starts.
        if (checkUrl.isNullOrEmpty() || noticeUrl.isEmpty()) {
            callback.onFailure(-1, IllegalStateException("notice check url or notice url is empty"))
            return
        }
        ComboNetClient.default().requestUrl(checkUrl)
            .withRequestConfig { builder ->
                builder.queries(
                    "game" to game,
                    "game_biz" to gameBiz,
                    "lang" to NoticeModule.language,
                    "region" to serverId,
                    "platform" to NoticeConst.Key.ANDROID,
                    "bundle_id" to NoticeUtils.getPackageName()
                )
                // The common headers are added to the same builder that carries the queries above.
                ComboNetClient.fullCommonHeader(builder)
            }.enqueue(callback)
    }

    /**
     * 页面推来登出公告列表：有未读的提醒公告时亮登出红点
     */
    fun checkAnnListResponse(loginCallback: AnnListResponseEntity?, serverId: String, isPush: Boolean) {
        ComboLog.d("checkAnnListResponse serverId=$serverId isPush=$isPush")
        // The list is replaced, not merged. A null response leaves it empty, which turns the
        // logout red point off.
        annModels.clear()
        loginCallback?.annList?.forEach { type ->
            type.list?.forEach { ann ->
                annModels.add(AnnModel(ann.annId, ann.remindVersion, ann.isConsumed))
            }
        }
        notifyLogoutRedPoint()
    }

    /**
     * 页面消费了某条公告的红点
     */
    fun webConsumeRedPoint(annId: Int, remindVersion: Int) {
        // An entry counts as consumed when its ID matches and its stored version is no higher than
        // the given one. Example: entry (7, remindVer 3) stays unread after (7, 2) and is consumed
        // by (7, 3).
        annModels.filter { it.annId == annId && it.remindVer <= remindVersion }.forEach { it.isConsumed = true }
        notifyLogoutRedPoint()
    }

    private fun notifyLogoutRedPoint() {
        // Entries with remindVer 0 never light the logout red point.
        val hasRedPoint = annModels.any { it.remindVer > 0 && !it.isConsumed }
        InvokeNotify.notify(NoticeConst.NotifyEvent.NOTICE_LOGOUT_RED_POINT, hasRedPoint.toString())
    }
}
