package com.landaren.combo.plugin.ui

import android.content.Intent

import com.landaRen.support.utils.LogUtils

//接收的消息有
//创建及展示ui
//销毁ui
//返回当前ui的所有元素
//所有ui事件都有编号InterfaceID，可通过eventId获取

abstract class AbstractComboUIEvent<T : IUILifecycle> constructor(val interfaceId: String, private val elementsManager: IElementsManager = DefaultElementsManager(interfaceId)) : IComboUIEvent {
    internal var defaultPresenter: IUILifecycle ? = null
    internal var activityLikeListener: IActivityLikeListener ? = null

    fun registerDefaultUILifecycle(presenter: IUILifecycle) {
        defaultPresenter = presenter
    }

    fun registerActivityLikeListener(listener: IActivityLikeListener) {
        activityLikeListener = listener
    }

    /**
     * Defaults to a no-op, so updateUI before registration drops the elements; registering again
     * replaces the earlier listener.
     */
    private var updateElementListener: (List<ComboElement>) -> Unit = {}
    fun registerUpdateListener(updateElementListener: (list: List<ComboElement>) -> Unit) {
        this.updateElementListener = updateElementListener
    }

    /**
     * Same no-op default: messages sent before registration are lost.
     */
    private var notifyMessageListener: (msgId: Int, msgParams: String) -> Unit =
        { _, _ -> }

    fun registerNotifyMessageListener(notifyMessageListener: (msgId: Int, msgParams: String) -> Unit) {
        this.notifyMessageListener = notifyMessageListener
    }

    fun elementsManager(): IElementsManager = elementsManager

    fun findElementById(elementId: String): ComboElement? {
        return elementsManager.getElement(elementId)
    }

    override fun elements(): List<ComboElement> {
        return elementsManager.elements()
    }

    abstract fun getLifecyclePresenter(): T

    abstract fun show()

    abstract fun close()


    override fun showUI() {
        // onCreate runs before the UIStack push and show(), so the presenter is ready before this
        // event is on the stack.
        getLifecyclePresenter().onCreate()
        if (getLifecyclePresenter().needTraceUIStack()) {
            LogUtils.i("UIStack log push $interfaceId")
            UIStack.push(this)
        }
        show()
    }

    override fun closeUI() {
        // Reverse of showUI: leave UIStack first, then onDestroy, then close().
        if (getLifecyclePresenter().needTraceUIStack()) {
            LogUtils.i("UIStack log remove $interfaceId")
            UIStack.remove(this)
        }
        getLifecyclePresenter().onDestroy()
        close()
    }

    /**
     * With no listener registered, back, destroy and result callbacks are ignored.
     */
    override fun onBackPressed() {
        activityLikeListener?.onBackPressed()
    }

    override fun onDestroyed() {
        activityLikeListener?.onDestroyed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityLikeListener?.onActivityResult(requestCode, resultCode, data)
    }

    override fun eventId(): String {
        return interfaceId
    }

    override fun updateUI(elements: List<ComboElement>) {
        updateElementListener.invoke(elements)
    }

    override fun notifyMessage(msgId: Int, msgParams: String) {
        notifyMessageListener.invoke(msgId, msgParams)
    }
}
