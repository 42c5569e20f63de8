package com.torvinor.support.basewebview.track

import android.view.Choreographer
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 计算FPS具体实现类
 * */
internal class FPSFrameCallback : Choreographer.FrameCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    //1秒的纳秒数
    private val nanoTimePerSecond = 1000000000

    //10秒的纳秒数
    private val nanoTimeTenSecond = 10000000000L

    //帧时间数组
    private val frameTimeList = ArrayList<Long>()

    //上一次统计时的帧下标
    private var oneSecondAgoIndex = 0

    //以下三个值为每10秒一次统计，下帧时间小于15帧的次数
    private var fpsLowerThen15Count = 0

    //以下三个值为每10秒一次统计，下帧时间小于30帧的次数
    private var fpsLowerThen30Count = 0

    //以下三个值为每10秒一次统计，下帧时间小于45帧的次数
    private var fpsLowerThen45Count = 0

    override fun doFrame(frameTimeNanos: Long) {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, frameTimeNanos)
                return
            }
        }
        //保存每帧的时间
        frameTimeList.add(frameTimeNanos)

        //当第一个记录和当前帧数超过10秒，删除第一帧。
        while (frameTimeNanos - frameTimeList.first() > nanoTimeTenSecond) {
            // Frames are dropped until the window is back to about 10 seconds, so a long gap
            // between callbacks is trimmed all at once.
            frameTimeList.removeAt(0)
            //删除首帧后下标整体前移
            if (oneSecondAgoIndex > 0) {
                // Keeps the index pointing at the same frame after the shift; at 0 that frame was
                // the one removed, so the next count starts from the new first frame.
                oneSecondAgoIndex--
            }
        }

        //每秒统计一次该秒内的帧数
        if (frameTimeList.lastIndex > oneSecondAgoIndex) {
            //和上一秒的帧时间超过1秒就进行统计
            if (frameTimeNanos - frameTimeList[oneSecondAgoIndex] > nanoTimePerSecond) {
                // Frames since the last mark over a span just past one second, e.g. 20 frames
                // counts below 30 and below 45 but not below 15.
                if (frameTimeList.lastIndex - oneSecondAgoIndex < 15) {
                    ++fpsLowerThen15Count
                }
                if (frameTimeList.lastIndex - oneSecondAgoIndex < 30) {
                    ++fpsLowerThen30Count
                }
                if (frameTimeList.lastIndex - oneSecondAgoIndex < 45) {
                    ++fpsLowerThen45Count
                }
                //将上一秒前的下标更新为当前下标
                oneSecondAgoIndex = frameTimeList.lastIndex
            }
        }
        //请求下一帧回调
        Choreographer.getInstance().postFrameCallback(this)
    }

    /**
     * 获取帧率统计的数据，包括平均FPS和FPS下降记录
     * @param fpsData 返回数据的回调
     * @param fail 获取失败的回调
     * */
    fun getFpsData(
        fpsData: (fps: Long, lowFpsData: String) -> Unit,
        fail: () -> Unit
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, fpsData, fail)
                return
            }
        }
        LogUtils.v("getFpsData")
        try {
            val frameTimeListCopy = arrayListOf<Long>()
            frameTimeListCopy.addAll(frameTimeList)
            //少于两帧时无法统计
            if (frameTimeListCopy.lastIndex <= 0) {
                fail.invoke()
                return
            }
            //以最后一帧和第一帧的时间计算秒数
            val seconds =
                (frameTimeList.last() - frameTimeList.first()) / nanoTimePerSecond
            if (seconds <= 0) {
                fail.invoke()
                return
            }
            //平均fps的计算方式：总帧数/总秒数
            val avgFps = frameTimeList.size / seconds
            //fps下降记录按照 小于15fps的次数:小于30fps的次数:小于45fps的次数 进行拼接成字符串
            val fpsLogString = "$fpsLowerThen15Count:$fpsLowerThen30Count:$fpsLowerThen45Count"
            fpsData.invoke(avgFps, fpsLogString)
        } catch (e: Exception) {
            fail.invoke()
            LogUtils.e("getFpsData except,error is $e")
        }
    }

}
