package com.torvinor.support.basewebview.track

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Choreographer
import android.webkit.WebView
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 10秒统计一次帧率
 * */
class FPSTimer(webView: WebView, webViewID: String, webViewType: Int) {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * startTimer and closeTimer both check this so the frame callback and timer are never
     * registered twice or removed unregistered.
     */
    private var hasStart = false //避免异常情况下一个实例启动后没关闭又启动，导致重复计算
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    private val fpsCounter = FPSFrameCallback()
    private val mainThreadRunnable = Runnable {
        // getFpsData runs on the main thread, the same thread that appends frames, so the list is
        // not read while doRunFrame mutates it.
        fpsCounter.getFpsData({ lowFps, lowFpsArrayString ->
            WebViewTracker.fpsStatisticsNative(
                webView,
                lowFps,
                lowFpsArrayString,
                webViewID,
                webViewType
            )
        }, {
            // Without enough frame data the native report is skipped and the JS-side statistics
            // path is used instead.
            WebViewTracker.fpsStatisticsJS(
                webView,
                webViewID,
                webViewType
            )
        })
    }

    private var timerHandler: Handler? = null
    private val timerRunnable: Runnable

    init {
        LogUtils.v("init")
        timerRunnable = object : Runnable {
            override fun run() {
                //切换主线程上报
                mainThreadHandler.post(mainThreadRunnable)
                // Reschedules itself, reporting every 10 seconds until closeTimer removes it.
                timerHandler?.postDelayed(this, 10 * 1000)
            }
        }
    }

    fun startTimer() {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        if (!WebViewTracker.enableTrack()) {
            return
        }
        LogUtils.v("startTimer,$hasStart")
        if (hasStart) {
            return
        }
        hasStart = true
        // The thread is started here and quit in closeTimer; it only drives the 10-second
        // timer.
        val thread = HandlerThread("FPSCount")
        thread.start()
        timerHandler = Handler(thread.looper)
        timerHandler?.postDelayed(timerRunnable, 10 * 1000)
        Choreographer.getInstance().postFrameCallback(fpsCounter)
    }

    fun closeTimer() {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                return
            }
        }
        if (!WebViewTracker.enableTrack()) {
            return
        }
        LogUtils.v("closeTimer,$hasStart")
        if (!hasStart) {
            return
        }
        timerHandler?.removeCallbacks(timerRunnable)
        timerHandler?.looper?.quitSafely()
        timerHandler = null
        Choreographer.getInstance().removeFrameCallback(fpsCounter)
        // Sends one final report covering the frames collected since the last periodic report.
        mainThreadHandler.post(mainThreadRunnable)
        hasStart = false
    }
}
