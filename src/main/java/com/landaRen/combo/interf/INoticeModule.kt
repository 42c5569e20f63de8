package com.landaren.combo.interf

import com.landaren.combo.base.IInvokeCallback

/**
 * Combo side
 */
interface INoticeModule : IComboModuleInterfaceRoot, IGameLifecycle {

    /**
     * String keys for dispatching notice calls; the values are compared exactly.
     */
    object InvokeName {
        /**
         * 设置公告地址
         */
        const val SET_NOTICE_URL = "set_notice_url"

        /**
         * 显示公告
         */
        const val SHOW_NOTICE = "show_notice"

        /**
         * 关闭公告
         */
        const val CLOSE_NOTICE = "close_notice"

        /**
         * 手动进入游戏
         */
        const val ENTER_GAME = "enter_game"

        /**
         * 显示PopNotice图片
         */
        const val SHOW_POP_IMAGE = "show_pop_image"

        /**
         * 显示PopNotice
         */
        const val SHOW_POP_NOTICE = "show_pop_notice"

        /**
         * 启动监听
         */
        const val START_SERVICE = "start_service"
    }

    /**
     * Receives a URL string from showAnnouncementWithSpecificParams; the handler parameter is
     * nullable there.
     */
    interface IAnnouncementHandler {
        fun onEvent(
            url: String
        )
    }
    /**
     * Pop 公告 open / Pointer / Event
     */
    interface IOnAnnouncementEvent {
        /**
         * Registered through registerOnAnnouncementEvent and removed through
         * unregisterOnAnnouncementEvent, so the same instance must be used for both.
         */
        fun onShow()
        fun onClose()
    }

    /**
     * Show Notice
     */
    fun showNotice(showWithoutAnimator: Boolean,callback: IInvokeCallback)

    /**
     * Show Notice With Specified Parameters
     */
    fun showNotice(
        showWithoutAnimator: Boolean,
        passThroughParams:Map<String,String>,
        callback: IInvokeCallback
    )

    /**
     * Show Announcement with specified parameters
     */
    fun showAnnouncementWithSpecificParams(
        showWithoutAnimator: Boolean,
        params: HashMap<String,String>,
        eventHandler: IAnnouncementHandler?
    )

    /**
     * Set Notice URL
     */
    fun setNoticeUrl(params: String?)

    /**
     * Close Notice
     */
    fun closeNotice(params: String?)

    /**
     * show pop image
     */
    fun showPopImage(params: String?): String

    /**
     * show pop image 不带返回值
     */
    fun showPopImageWithoutReturn(params: String?)

    /**
     * 显示手动登入游戏
     */
    fun showPopNotice(): String

    /**
     * 监听Announcement Event
     */
    fun registerOnAnnouncementEvent(event: IOnAnnouncementEvent)

    /**
     * 取消监听AnnouncementEvent
     */
    fun unregisterOnAnnouncementEvent(event: IOnAnnouncementEvent)
}
