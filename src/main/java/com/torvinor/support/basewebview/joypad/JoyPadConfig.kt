/*
 * Holds process-wide virtual joypad settings and pushes changes to subscribed callbacks on the
 * main thread. A new value written to joyPadEnable, joyPadType or joyPadExchange calls
 * notifyConfigChange, which posts one delivery to the main looper; joyPadCloseEnable and
 * joyPadCloseButtonType are stored without notifying. Callbacks are held through WeakReference
 * objects that share one ReferenceQueue, and cleared entries are pruned at the start of each
 * delivery. A delivery runs just the most recently added webview callback but every live UI
 * callback. Where a member first checks m__m.isRedirect with its own index and gets true, it
 * passes its arguments to invocationDispatch, returns that result and skips its own body.
 */
package com.torvinor.support.basewebview.joypad

import android.os.Handler
import android.os.Looper
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.framework.InvokeNotify
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * JoyPad配置
 * @property joyPadEnable           虚拟手柄是否开启
 * @property joyPadComboEnable      资源 combo_notice_joy_pad_enable 是否为 "true"
 * @property joyPadCloseEnable      虚拟手柄关闭按钮是否开启
 * @property joyPadType             虚拟手柄类型
 * @property joyPadCloseButtonType  虚拟手柄关闭按钮位置
 * @property joyPadExchange         虚拟手柄是否交换左右手柄位置
 */
object JoyPadConfig {

    /**
     * Checked at the top of the accessors and methods below; while it is null every isRedirect
     * test yields false and the plain body runs.
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Stored with no change check and no notification, so changing it alone never reaches
     * subscribers, although notifyConfigChange logs its current value.
     */
    var joyPadCloseEnable: Boolean = false
        get() {
            return if (m__m?.isRedirect(14) == true) {
                m__m?.invocationDispatch(14, this, *ArrayHelper.EMPTY) as Boolean
            } else field
        }
        set(value) {
            if (m__m?.isRedirect(15) == true) {
                m__m?.invocationDispatch(15, this, value)
                return
            }
            field = value
        }

    // 使用懒加载，直到访问到这个值的时候才初始化，不访问就不初始化
    private val joyPadComboEnableLazy by lazy {
        // Runs once, on the first read of joyPadComboEnable, and the result is cached from then
        // on. getIdentifier returns 0 when the string resource does not exist, getString(0) then
        // throws, and the catch leaves enable false. The match is exact and case-sensitive, so
        // "True" or " true" also give false.
        var enable = false
        try {
            val enableStringId = ComboApplication.getContext().resources
                .getIdentifier("combo_notice_joy_pad_enable", "string", ComboApplication.getContext().packageName)
            val enableString = ComboApplication.getContext().resources.getString(enableStringId)
            enable = enableString == "true"
        } catch (e: Exception) {
            ComboLog.e("get resource error", e)
        }
        enable
    }

    val joyPadComboEnable: Boolean
        get() {
            if (m__m?.isRedirect(5) == true) {
                return m__m?.invocationDispatch(5, this, *ArrayHelper.EMPTY) as Boolean
            }
            return joyPadComboEnableLazy
        }

    /**
     * Volatile so a write from any thread is visible to the main-thread delivery that
     * notifyConfigChange posts.
     */
    @Volatile
    var joyPadEnable: Int = 0

        get() {
            return if (m__m?.isRedirect(6) == true) {
                m__m?.invocationDispatch(6, this, *ArrayHelper.EMPTY) as Int
            } else field
        }
        set(value) {
            if (m__m?.isRedirect(7) == true) {
                m__m?.invocationDispatch(7, this, value)
                return
            }
            // Only a real change notifies: going from 0 to 1 posts one delivery, and setting 1
            // again posts nothing.
            if (value != field) {
                field = value
                JoyPadConfig.notifyConfigChange()
            }

        }

    @Volatile
    var joyPadType: Int = 0

        get() {
            return if (m__m?.isRedirect(8) == true) {
                m__m?.invocationDispatch(8, this, *ArrayHelper.EMPTY) as Int
            } else field
        }
        set(value) {
            if (m__m?.isRedirect(9) == true) {
                m__m?.invocationDispatch(9, this, value)
                return
            }
            // Same change check as joyPadEnable; each differing write posts its own delivery, so
            // two quick changes to different fields queue two rounds of callbacks.
            if (value != field) {
                field = value
                JoyPadConfig.notifyConfigChange()
            }
        }

    @Volatile
    var joyPadExchange: Int = 0

        get() {
            return if (m__m?.isRedirect(10) == true) {
                m__m?.invocationDispatch(10, this, *ArrayHelper.EMPTY) as Int
            } else field
        }
        set(value) {
            if (m__m?.isRedirect(11) == true) {
                m__m?.invocationDispatch(11, this, value)
                return
            }
            if (value != field) {
                field = value
                JoyPadConfig.notifyConfigChange()
            }
        }

    /**
     * Event name that notifySetJoyPad passes to InvokeNotify along with an empty string; it does
     * not touch the subscriber lists below.
     */
    const val SET_JOYPAD = "set_joypad"

    // 通知SET_JOYPAD事件
    fun notifySetJoyPad() {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        InvokeNotify.notify(SET_JOYPAD, "")
    }

    /**
     * Deliveries are posted here so subscriber callbacks run on the main thread, whatever thread
     * changed the setting.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by both subscriber lists; once a callback becomes unreachable, the garbage collector
     * enqueues its WeakReference here for the next delivery to drain.
     */
    private val referenceQueue = ReferenceQueue<() -> Unit>()
    /**
     * Plain list whose last entry is the only one called, so the newest webview subscriber gets
     * changes and an earlier one is reached again only after every entry after it is removed.
     */
    private val webviewSubscribers = mutableListOf<WeakReference<() -> Unit>>()
    /**
     * Copy-on-write, so the forEach in a delivery walks a snapshot, and a callback that subscribes
     * or unsubscribes meanwhile does not disturb it.
     */
    private val uiSubscribers = CopyOnWriteArrayList<WeakReference<() -> Unit>>()

    /**
     * 订阅全局配置变更-基础webview
     *
     * 配置变更时仅通知最后一个webview订阅者
     */
    fun subscribeWebviewOnConfigChange(callback: () -> Unit) {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(1, this, callback)
            return
        }
        // Only a weak reference is kept, so the caller must hold the lambda itself; a lambda
        // created inline with no other reference can be collected and then never runs.
        val weakRef = WeakReference(callback, referenceQueue)
        webviewSubscribers.add(weakRef)
    }

    /**
     * 订阅全局配置变更-手柄UI
     */
    fun subscribeUIOnConfigChange(callback: () -> Unit) {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, callback)
            return
        }
        // Adding the same callback twice gives two entries, and it is then invoked twice per
        // change.
        val weakRef = WeakReference(callback, referenceQueue)
        uiSubscribers.add(weakRef)
    }

    fun unsubscribeWebviewOnConfigChange(callback: () -> Unit) {
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(3, this, callback)
            return
        }
        // Matches by equality of the referenced callback, which for a lambda means the same
        // instance that was subscribed; entries already cleared return null and never match.
        val existsWeakRef = webviewSubscribers.firstOrNull { it.get() == callback }
        // Removes only the first match, so after a duplicate subscribe one entry remains.
        existsWeakRef?.let { webviewSubscribers.remove(it) }
    }

    fun unsubscribeUIOnConfigChange(callback: () -> Unit) {
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(4, this, callback)
            return
        }
        val existsWeakRef = uiSubscribers.firstOrNull { it.get() == callback }
        existsWeakRef?.let { uiSubscribers.remove(it) }
    }

    // 关闭按钮位置
    var joyPadCloseButtonType: Int = 1
        get() {
            // Starts at 1 rather than 0 and, like joyPadCloseEnable, changes without notifying
            // subscribers.
            return if (m__m?.isRedirect(12) == true) {
                m__m?.invocationDispatch(12, this, *ArrayHelper.EMPTY) as Int
            } else field
        }
        set(value) {
            if (m__m?.isRedirect(13) == true) {
                m__m?.invocationDispatch(13, this, value)
                return
            }
            field = value
        }

    /**
     * Private, and called only from the three change-checking setters.
     */
    private fun notifyConfigChange() {
        if (m__m?.isRedirect(16) == true) {
            m__m?.invocationDispatch(16, this, *ArrayHelper.EMPTY)
            return
        }
        // Logs the values at the moment of the write; the callbacks run later, so anything they
        // read may already reflect a newer write.
        LogUtils.i("enable_joypad_control on joypad config change: joyPadEnable: $joyPadEnable, joyPadType: $joyPadType, joyPadExchange: $joyPadExchange, joyPadCloseButtonType: $joyPadCloseButtonType, joyPadCloseEnable: $joyPadCloseEnable")
        mMainHandler.post {
            if (m__m?.isRedirect(17) == true) {
                m__m?.invocationDispatch(17, null, *ArrayHelper.EMPTY)
                return@post
            }
            try {
                // Prunes entries whose callbacks were collected, then calls the last webview
                // callback and every UI callback still alive; an empty list or a cleared last
                // entry means no webview callback runs.
                var ref = referenceQueue.poll()

                // 回收已被回收的 必包
                while (ref != null) {
                    // WeakReference does not override equals, so remove matches the exact queued
                    // object; trying both lists works because the queue is shared and each
                    // reference was added to just one of them.
                    webviewSubscribers.remove(ref)
                    uiSubscribers.remove(ref)
                    ref = referenceQueue.poll()
                }

                // 推送最新的订阅者
                webviewSubscribers.lastOrNull()?.get()?.invoke()

                // 推送所有UI订阅者
                uiSubscribers.forEach { it.get()?.invoke() }
            } catch (e: Throwable) {
                // Catches anything a callback throws, so a failure in the webview callback also
                // skips the UI callbacks for this round, while the main looper keeps running.
                LogUtils.w("notifyConfigChange error: ", e)
            }
        }
    }
}
