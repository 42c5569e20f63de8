package com.landaren.sdk.payplatform.polltask

import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import com.landaren.sdk.payplatform.utils.LasionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 一个使用子线程CountDownTimer实现的轮询任务
 */
internal abstract class QRSubThreadPollTask(
    val millisInFuture: Long,
    val countDownInterval: Long
) {

    /**
     * Assigned on the handler thread inside the posted block, so it stays null until that block
     * runs; cancel() called before then finds nothing to stop.
     */
    private var countDownTimer: CountDownTimer? = null

    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    abstract suspend fun onFinish()

    abstract suspend fun onTick(millisUntilFinished: Long)

    private val cancel: AtomicBoolean = AtomicBoolean(false)

    /**
     * 开始CountDownTimer,这里需要切换到子线程Looper
     */
    fun start() {
        // The flag is one-way: once cancelled or finished, this instance never starts again, so
        // each poll needs a new instance.
        if (isCancel()) {
            LasionLog.e("repeat start poll task!!!")
            return
        }
        ensureThreadInit()
        val tasks = pollTasks
        // CountDownTimer delivers callbacks on the looper of the thread that creates it, so it is
        // built inside a post to the shared sub thread.
        handlerThread?.looper?.let {
            Handler(it).post {
                if (isCancel()) return@post
                countDownTimer = object :
                    CountDownTimer(millisInFuture, countDownInterval) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Callbacks are moved to the main dispatcher, so the abstract suspend
                            // methods run on the main thread, not the timer thread.
                            mainScope.launch {
                                this@QRSubThreadPollTask.onTick(millisUntilFinished)
                            }
                        }

                        override fun onFinish() {
                            // Marks the task done before notifying, so a later cancel() or
                            // stopAllInstance() does nothing to it.
                            cancel()
                            mainScope.launch {
                                this@QRSubThreadPollTask.onFinish()
                            }
                        }
                    }
                tasks.add(this@QRSubThreadPollTask)
                countDownTimer?.start()
            }
        }
    }

    fun cancel() {
        // compareAndSet makes cancel idempotent: only the first call stops the timer and removes
        // the task.
        if (cancel.compareAndSet(false, true)) {
            countDownTimer?.cancel()
            pollTasks.remove(this)
        }
    }

    fun isCancel() = cancel.get()

    internal companion object {

        // One looper thread is shared by every poll task in the process.
        private var handlerThread: HandlerThread? = null

        @Volatile
        private var pollTasks: MutableList<QRSubThreadPollTask> = CopyOnWriteArrayList()

        /**
         * 子线程Handler初始化
         */
        @Synchronized
        private fun ensureThreadInit() {
            // A quit thread cannot be restarted, so a new one replaces it after stopAllInstance().
            if (handlerThread == null || !handlerThread!!.isAlive) {
                handlerThread = HandlerThread("SubThreadCountDownTimerThread")
                handlerThread?.start()
            }
        }

        @JvmStatic
        @Synchronized
        fun stopAllInstance() {
            if (handlerThread?.isAlive == true) {
                val thread = handlerThread!!
                val tasks = pollTasks
                handlerThread = null
                pollTasks = CopyOnWriteArrayList()
                // Runs on the timer thread so the cancels are ordered after any pending timer
                // creation posts already queued.
                Handler(thread.looper).post {
                    tasks.forEach {
                        if (it.cancel.compareAndSet(false, true)) {
                            it.countDownTimer?.cancel()
                        }
                    }
                    tasks.clear()
                    // quitSafely lets already-due messages finish; any later start() already uses
                    // a fresh thread.
                    thread.quitSafely()
                }
            }
        }

    }

}
