package com.landaren.caldelio.block_plugin

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.landaren.caldelio.core.event.BaseEvent
import com.landaren.caldelio.dumper.Unwind
import com.landaren.caldelio.log.log
import com.landaren.caldelio.utils.BaseUtils

/**
 * Main-thread stall detector: a background looper ticks every blockStepLength ms and posts a probe
 * to the main thread; if the probe has not run by the time the ticks add up to blockThreshold, the
 * main thread's Java stack is captured and reported once the probe finally runs.
 */
class BlockManager(private val config: BlockConfig, private val blockPlugin: BlockPlugin) : android.os.Handler.Callback {
    //异步线程
    private val handlerThread = HandlerThread("caldelio-block-looper")
    private val mainHandler = Handler(Looper.getMainLooper())
    // 异步线程 callback
    private val collectHandler: Handler
    // 控制检测 起始标识
    @Volatile
    private var sendMsgFlag = false
    // 主线程 用来计算 卡顿耗时统计
    private val mainCallBack: Runnable
    // 累计检测时长
    @Volatile
    private var stepSum: Long = 0
    // 主线程 上次心跳时间
    private var lastHeartBeat: Long = SystemClock.elapsedRealtime()
    @Volatile
    private var blockEvent: BlockEvent? = null
    companion object {
        private const val TAG = "BlockManager"

        private const val MSG_LOOPER = 1
        private const val MSG_NATIVE_COLLECT = 2

        private const val DEFAULT_IL2CPP_SO_NAME = "libil2cpp.so"
        private const val DEFAULT_UNITY_SO_NAME = "libunity.so"
    }

    init {
        Unwind.init()
        Unwind.setNumIgnoreFrames(config.nativeNumIgnoreFrames)
        Unwind.setArm64FpEnable(config.arm64FpEnable)
        if (config.dumpUnityBuildId) {
            Unwind.setBuildIdInfo(BaseUtils.sharedLibraryPath + "/$DEFAULT_IL2CPP_SO_NAME")
            Unwind.setBuildIdInfo(BaseUtils.sharedLibraryPath + "/$DEFAULT_UNITY_SO_NAME")
        }
        handlerThread.start()
        collectHandler = Handler(handlerThread.looper, this)
        // Runs on the main thread, so it only executes once the main looper is free again; diff is
        // the real time since the previous probe, e.g. probe posted at 1000 and run at 1700 gives
        // a 700 ms stall.
        mainCallBack = Runnable {
            val now = SystemClock.elapsedRealtime()
            val diff = now - lastHeartBeat
            lastHeartBeat = now
            blockEvent?.let {
                // A stack may have been captured while the real gap ended up under the threshold;
                // such an event is dropped rather than reported.
                if (diff >= config.blockThreshold) {
                    it.updateDuration(diff.toString())
                    blockPlugin.onReportCommon(it, isHighPriority = false)
                }
                blockEvent = null
            }
            // Clearing the flag lets the next tick post a new probe, and resetting stepSum
            // restarts the stall count from this moment.
            sendMsgFlag = false
            stepSum = 0
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                MSG_LOOPER -> {
                    // stepSum counts ticks since the last probe ran, not wall time, so a delayed
                    // background thread makes it lag behind the real stall.
                    stepSum += config.blockStepLength
                    // Rescheduling first keeps the tick chain alive even if the capture below
                    // throws, because the catch swallows the error.
                    val loopMsg = Message.obtain(msg)
                    loopMsg.what = MSG_LOOPER
                    collectHandler.sendMessageDelayed(loopMsg, config.blockStepLength)
                    // Only one probe is in flight at a time; posting one per tick would queue a
                    // stack of probes behind a stalled main thread.
                    if (!sendMsgFlag) {
                        sendMsgFlag = true
                        mainHandler.post(mainCallBack)
                    }
                    // The blockEvent null check captures at most one stack per stall; later ticks
                    // in the same stall add nothing until the probe clears it.
                    if (stepSum >= config.blockThreshold && blockEvent == null) {
                        log.i(TAG, "try to dump block stack")
                        val thread: Thread = Looper.getMainLooper().thread
                        val currentActivity = BaseUtils.currentActivityName
                        val stackTraceElements = thread.stackTrace
                        val threadState = thread.state.name
                        // Duration stays empty here and is filled in by the probe once the real
                        // gap is known.
                        val blockDuration = ""
                        val startTimeStamp = System.currentTimeMillis().toString()
                        val reportType = BaseEvent.ReportType.APM.value
                        val threadTag = ""
                        val dumpType: String = BlockEvent.DumpType.JAVA.value
                        val customData: Map<String, String>? = null
                        val nativeStack: ByteArray? = null


                        val blockEvent = BlockEvent(blockPlugin, currentActivity, stackTraceElements, threadState,
                            blockDuration, startTimeStamp, reportType, threadTag,
                            dumpType, customData, nativeStack)

                        this.blockEvent = blockEvent
                    }
                }

                MSG_NATIVE_COLLECT -> {
                    // Messages whose obj is not a StacksMsg are ignored.
                    if (msg.obj is StacksMsg) {
                        val stacksMsg = msg.obj as StacksMsg

                        val thread: Thread = Looper.getMainLooper().thread
                        var nativeStack: String? = null
                        when (stacksMsg.dumpThreadType) {
                            DumpThreadType.ALL_THREAD -> {
                                nativeStack = Unwind.getThreadStacks(stacksMsg.tid, true)
                            }

                            DumpThreadType.MAIN -> {
                                nativeStack = Unwind.getThreadStacks(stacksMsg.tid, false)
                            }

                            else -> {

                            }
                        }
                        // Build-id info is appended only when unwinding produced a stack; NO
                        // leaves nativeStack null and the event is sent without native data.
                        if (nativeStack != null) {
                            nativeStack += "\n${Unwind.getBuildIdInfo()}"
                        }

                        val currentActivity = BaseUtils.currentActivityName
                        val threadState = thread.state.name
                        val blockDuration = stacksMsg.blockMillisDuration.toString()
                        val startTime = stacksMsg.startTimeStamp.toString()
                        val reportType = BaseEvent.ReportType.BUSINESS.value
                        val threadTag = stacksMsg.threadTag
                        val type: String = BlockEvent.DumpType.NATIVE.value
                        val customData = stacksMsg.customData

                        val nativeStackBytes = nativeStack?.toByteArray(Charsets.UTF_8)

                        blockPlugin.onReportCommon(
                            event = BlockEvent(blockPlugin, currentActivity, null, threadState,
                                blockDuration, startTime, reportType, threadTag, type, customData, nativeStackBytes),
                            isHighPriority = false
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            return true
        }
        return true
    }

    fun startCollect() {
        log.i(TAG, "BlockManager startCollect")
        // Dropping pending ticks first keeps repeated starts, such as each return to foreground,
        // from running two tick chains in parallel.
        collectHandler.removeMessages(MSG_LOOPER)
        val msg = Message.obtain()
        msg.what = MSG_LOOPER
        collectHandler.sendMessage(msg)
    }

    fun stopCollect() {
        log.i(TAG, "BlockManager stopCollect")
        // Only ticks are cancelled; a probe already posted to the main thread still runs and
        // resets the state.
        collectHandler.removeMessages(MSG_LOOPER)
    }

    /**
     * Queued onto the collector thread so the native unwind never runs on the caller's thread.
     */
    fun collectNativeThreadStacks(
        tid: Int,
        dumpThreadType: DumpThreadType,
        tag: String,
        blockMillisDuration: Long,
        startTimeStamp: Long,
        customData: Map<String, String>?
    ) {
        val msg = Message.obtain()
        msg.what = MSG_NATIVE_COLLECT
        msg.obj = StacksMsg(tid, dumpThreadType, tag, blockMillisDuration, startTimeStamp, customData)
        collectHandler.sendMessage(msg)
    }
}
