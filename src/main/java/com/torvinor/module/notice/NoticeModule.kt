package com.torvinor.module.notice

import android.app.Application
import com.torvinor.framework.toIntSafely
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.notice.h5log.NoticeH5Log
import com.torvinor.support.basewebview.WebViewVolume
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.framework.LifecycleObservable
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.INoticeInternal
import com.landaren.combo.interf.INoticeModule.IAnnouncementHandler
import com.landaren.combo.interf.INoticeModule.IOnAnnouncementEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.JsonHelper
import org.json.JSONObject
import java.util.Observer

object NoticeModule : INoticeInternal {
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     *  language
     */
    internal var language = "zh-cn"
        get() {
            // Every member starts with the same guard. If m__m is set and reports a redirect for
            // the member's own slot number, the call goes to invocationDispatch and the body below
            // is skipped. The slot numbers are fixed per member, so renumbering one breaks any
            // patch that targets it.
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
            } else {
                field
            }
        }
        private set

    /**
     * 通告的回调
     */
    internal val onAnnouncementEvents = ArrayList<IOnAnnouncementEvent>()
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as ArrayList<IOnAnnouncementEvent>
            } else {
                field
            }
        }

    /**
     * 官方通告直接弹出或者跳转设置
     */
    internal var announcementShowWithoutAnimator: Boolean = true
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Boolean
            } else {
                field
            }
        }
        private set

    init {
        /**
         * 应用层级的启动结束监听
         */
        LifecycleObservable.registerApplicationObserver(object : LifecycleObservable.ApplicationLifecycleCallback {
            // This anonymous observer has its own m__m with its own slot numbers, 0 and 1. These
            // are separate from the slots on NoticeModule.
            @JvmField
            var m__m: RuntimeDirector? = null

            override fun onBackground() {
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                    return
                }
                ComboLog.d("onAppBackground")
                // The cached value tracks whether a dialog was visible, not the dialog's current
                // state. Going to background only hides those dialogs and leaves their flags at
                // true, so the ON_RESUME branch knows which ones to show again.
                NoticeHandler.getInstance().dialogCache
                    .entries
                    .forEach { entry ->
                        ComboLog.d("onAppBackground:${(entry.key as NoticeDialog).isShowing}, ${(entry.value as Boolean)}")
                        if (entry.value as Boolean) {
                            ComboLog.d("dialog hide:" + (entry.key as NoticeDialog))
                            (entry.key as NoticeDialog).hide()
                        }
                    }
                /**
                 * 大图弹窗的切换
                 */
                NoticePicHandler.getInstance().onAppBackground()
            }

            override fun onForeground() {
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }
                ComboLog.d("onAppForward")
            }
        })
        LifecycleManager.registerActivityObserver(Observer { observable, data ->
                val runtimeDirector = m__m
                // Slot 29 is the redirect for the whole activity observer. It is dispatched with a
                // null receiver because the lambda has no meaningful this.
                if (runtimeDirector != null && runtimeDirector.isRedirect(29)) {
                    runtimeDirector.invocationDispatch(29, null, observable, data)
                    return@Observer
                }
                when (data) {
                    ActivityStatus.ON_RESUME -> {
                        NoticeHandler.getInstance().dialogCache
                            .entries
                            .forEach { entry ->
                                ComboLog.d("onResume:" + entry.key.toString() + ", ${(entry.key as NoticeDialog).isShowing}, ${(entry.value as Boolean)}")
                                // Only entries flagged true are shown again on resume. Dialogs the
                                // notice logic hid on purpose keep a false flag and stay hidden.
                                if (entry.value as Boolean) {
                                    /**
                                     * 观察到resume时，缓存中仍标记为显示的dialog需要重新显示，
                                     * 在主线程中处理
                                     */
                                    ComboLog.d("dialog show")
                                    // Showing the dialog is posted to the main handler because the
                                    // lifecycle observer is not guaranteed to run on the main
                                    // thread. Each posted block first checks redirect slot 28 with
                                    // a null receiver, so a patch can replace the show for that
                                    // one entry.
                                    NoticeHandler.getInstance().mMainHandler.post {
                                        val runtimeDirector2 = m__m
                                        if (runtimeDirector2 != null && runtimeDirector2.isRedirect(28)) {
                                            runtimeDirector2.invocationDispatch(28, null, entry)
                                            return@post
                                        }
                                        (entry.key as NoticeDialog).show()
                                    }
                                }
                            }
                        // 大图弹窗的resume
                        NoticePicHandler.getInstance().onResume()
                    }
                    ActivityStatus.ON_DESTROY -> {
                    }
                    else -> {
                    }
                }

        })
    }

    object Dispatcher : IComboDispatcher {
        @JvmField
        var m__m: RuntimeDirector? = null

        override fun invoke(functionName: String, params: String?, index: Int) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(
                    0,
                    this,
                    functionName, params, index
                )
                return
            }
            // A null params becomes an empty string. Unparsable input falls back to an empty
            // JSONObject instead of throwing, but jsonParams is not read in the branches below,
            // which pass the raw string on.
            val paramsStr = params ?: ""
            val jsonParams = try {
                JSONObject(paramsStr)
            } catch (e: Exception) {
                JSONObject()
            }
            when (functionName) {
                "set_notice_url" -> {
                    setNoticeUrl(paramsStr)
                }
                "show_notice" -> {
                    showNoticeForInvoke(
                        paramsStr,
                        DefaultInvokeCallback(index, "show_notice")
                    )
                }
                "close_notice" -> {
                    closeNotice(paramsStr)
                }
                "show_pop_image" -> {
                    showPopImageWithoutReturn(paramsStr)
                }
                else -> if (index >= 0) {
                    DefaultInvokeCallback(index, "").callback(
                        -10,
                        "no such method: $functionName found in combo."
                    )
                }
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                return runtimeDirector.invocationDispatch(
                    1,
                    this,
                    functionName, params
                ) as String
            }
            val paramsStr = params ?: ""
            val jsonParams = try {
                JSONObject(paramsStr)
            } catch (e: Exception) {
                JSONObject()
            }
            return when (functionName) {
                "show_pop_notice" -> {
                    showPopNotice()
                }
                "show_pop_image" -> {
                    showPopImage(paramsStr)
                }
                else -> {
                    "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
                }
            }
        }

    }

    /**
     * SDK初始化
     * 上下文初始化，在应用启动时进行初始化
     */
    override fun init(context: Application) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, context)
            return
        }
        NoticeHandler.getInstance().attachBaseContext(context)
    }

    /**
     *  刷新红点
     */
    override fun showPopNotice(): String {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String
        } else {
            NoticeHandler.getInstance().showPopNotice().toString()
        }
    }

    /**
     *  手动触发大图弹窗弹出
     */
    override fun showPopImageWithoutReturn(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, params)
            return
        }
        // Only the exact string "true" counts as true. A null, "TRUE" or "1" all pass false.
        NoticePicHandler.getInstance().showPopImage("true" == params)
    }

    /**
     *  手动触发大图弹窗弹出
     */
    override fun showPopImage(params: String?): String {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, params) as String
        } else {
            NoticePicHandler.getInstance().showPopImage("true" == params).toString()
        }
    }

    /**
     *  公告弹出，通过invoke
     */
    fun showNoticeForInvoke(params: String?, callback: IInvokeCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, params, callback)
            return
        }
        // A null params becomes "{}", and malformed JSON degrades to an empty object. In either
        // case showWithoutAnimator is false and pass_through is "".
        val optParams = params ?: "{}"
        val invokeParams = try {
            JSONObject(optParams)
        } catch (e: Exception) {
            JSONObject()
        }
        val showWithoutAnimator = invokeParams.optBoolean("showWithoutAnimator")
        val noticePass = invokeParams.optString("pass_through")
        val passThroughParams = JsonHelper.toMaps<String>(noticePass)
        // When pass_through cannot be turned into a map, the plain overload opens the notice with
        // an empty map. Only a parsed map gets reported through h5Report before being forwarded.
        if (passThroughParams == null) {
            showNotice(showWithoutAnimator, callback)
        } else {
            NoticeH5Log.h5Report("notice_pass_through", passThroughParams)
            showNotice(showWithoutAnimator, passThroughParams, callback)
        }
    }

    /**
     * 公告弹窗的接口
     */
    override fun showNotice(
        showWithoutAnimator: Boolean,
        passThroughParams: Map<String, String>,
        callback: IInvokeCallback
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(
                8,
                this,
                showWithoutAnimator, passThroughParams, callback
            )
            return
        }
        // The flag is stored on the module before open() runs, because later code reads
        // announcementShowWithoutAnimator instead of receiving it as an argument. Every show path
        // overwrites it, so the last caller wins.
        announcementShowWithoutAnimator = showWithoutAnimator
        NoticeHandler.getInstance().open(callback, passThroughParams)
    }

    override fun showNotice(showWithoutAnimator: Boolean, callback: IInvokeCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(
                9,
                this,
                showWithoutAnimator, callback
            )
            return
        }
        announcementShowWithoutAnimator = showWithoutAnimator
        NoticeHandler.getInstance().open(callback, HashMap())
    }

    /**
     *  初始化时静默加载noticeUrl
     */
    override fun setNoticeUrl(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, params)
            return
        }
        // This loads the URL with the second argument false, while setUrls calls the one-argument
        // overload. The two entry points are deliberately different calls.
        NoticeHandler.getInstance().initUrl(params, false)
    }

    /**
     *  关闭公告界面
     */
    override fun closeNotice(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, params)
            return
        }
        NoticeHandler.getInstance().closeNotice()
    }

    /**
     *  指定参数获取公告
     */
    override fun showAnnouncementWithSpecificParams(
        showWithoutAnimator: Boolean,
        params: HashMap<String, String>,
        eventHandler: IAnnouncementHandler?
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(
                12,
                this,
                showWithoutAnimator, params, eventHandler
            )
            return
        }
        announcementShowWithoutAnimator = showWithoutAnimator
        NoticeHandler.getInstance().showAnnouncementWithSpecificParams(params, eventHandler)
    }

    /**
     *  订阅事件
     */
    override fun registerOnAnnouncementEvent(event: IOnAnnouncementEvent) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, event)
            return
        }
        // Nothing here checks for duplicates or synchronises access, so the same listener
        // registered twice is stored twice. remove() drops only one copy.
        onAnnouncementEvents.add(event)
    }

    /**
     *  取消订阅
     */
    override fun unregisterOnAnnouncementEvent(event: IOnAnnouncementEvent) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, event)
            return
        }
        onAnnouncementEvents.remove(event)
    }

    override fun setUrls(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, params)
            return
        }
        NoticeHandler.getInstance().initUrl(params)
    }

    /**
     * 升级
     */
    override fun levelUp(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, params)
            return
        }
        // On level up, only the auth key is cleared through clearAuthKey. Logout instead empties
        // the whole cacheAuthKeyMap.
        NoticeHandler.getInstance().clearAuthKey()
    }

    /**
     * 登出
     */
    override fun logout() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, *ArrayHelper.EMPTY)
            return
        }
        NoticeHandler.getInstance().cacheAuthKeyMap.clear()
    }

    /**
     * 设置ServerID
     */
    override fun setServerID(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, this, params)
            return
        }
        NoticeHandler.getInstance().setServerId(params)
    }

    /**
     *  设置大图推送开关
     */
    override fun setPicSwitch(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, this, params)
            return
        }
        // String.toBoolean is case-insensitive, so "TRUE" turns the switch on. Null or any other
        // text turns it off.
        NoticePicHandler.getInstance().isOpen = params?.toBoolean() ?: false
    }

    override fun setVolume(params: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, this, params)
            return
        }
        // The volume string is converted with toIntSafely, so null or non-numeric input never
        // throws here.
        WebViewVolume.setWebViewVolume(params.toIntSafely())

    }

    override fun setEnvironment(env: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            // Without a redirect this does nothing, and it has no return after the dispatch. The
            // same is true of onGameInitStart, onGameInitSuccess, onGameReconnection and
            // onGameExit.
            runtimeDirector.invocationDispatch(21, this, env)
        }

    }

    /**
     *  外部的设置入口
     */
    override fun setLanguage(lang: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
            runtimeDirector.invocationDispatch(22, this, lang)
            return
        }
        // The red-point text is refreshed only when the language actually changes. Setting the
        // same value again costs nothing.
        if (this@NoticeModule.language != lang) {
            this@NoticeModule.language = lang
            NoticeHandler.getInstance().checkRedPointText()
        }
    }

    override fun init() {
    }

    /**
     * 登录后刷新红点文字
     */
    override fun login() {
        NoticeHandler.getInstance().checkRedPointText()
    }

    /**
     * 切换角色：authkey 属于角色，清掉缓存
     */
    override fun switchRole() {
        NoticeHandler.getInstance().cacheAuthKeyMap.clear()
    }

    override fun onGameInitStart() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
            runtimeDirector.invocationDispatch(23, this, *ArrayHelper.EMPTY)

        }
    }

    override fun onGameInitSuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            runtimeDirector.invocationDispatch(24, this, *ArrayHelper.EMPTY)
        }
    }

    override fun onGameEnter(userId: String, region: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
            runtimeDirector.invocationDispatch(25, this, userId, region)
            return
        }
        // The game config is set before any pop-notice check so that hasPopNotice sees the current
        // game and biz.
        NoticeHandler.getInstance().setGameConfig(SDKInfo.game(), SDKInfo.gameBiz())
        // When the pic switch is on, the pop-notice check runs only inside downloadPic's
        // completion block. This orders the image download before the notice check. When the
        // switch is off, the check runs right away.
        if (NoticePicHandler.getInstance().isOpen) {
            NoticePicHandler.getInstance().downloadPic {
                NoticeHandler.getInstance().hasPopNotice()
            }
        } else {
            NoticeHandler.getInstance().hasPopNotice()
        }
    }

    override fun onGameReconnection() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(27)) {
            runtimeDirector.invocationDispatch(27, this, *ArrayHelper.EMPTY)
        }
    }

    override fun onGameExit() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
            runtimeDirector.invocationDispatch(26, this, *ArrayHelper.EMPTY)
        }
    }
}
