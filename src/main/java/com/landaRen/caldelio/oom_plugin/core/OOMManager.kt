package com.landaren.caldelio.oom_plugin.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log

import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.log.log
import com.landaren.caldelio.oom_plugin.OOMConfig
import com.landaren.caldelio.oom_plugin.OOMPlugin
import com.landaren.caldelio.oom_plugin.check.OOMLastLifecycleRecordChecker
import com.landaren.caldelio.oom_plugin.check.OOMQuitChecker
import com.landaren.caldelio.oom_plugin.check.OOMRecordUploadChecker
import com.landaren.caldelio.oom_plugin.check.OOMReinstallChecker
import com.landaren.caldelio.oom_plugin.check.OOMSystemHistoryQuitChecker
import com.landaren.caldelio.oom_plugin.record.LifecycleRecord
import com.landaren.caldelio.oom_plugin.util.OOMUtil
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.EmptyActivityLifecycleCallbacks

class OOMManager(
    private val context: Context,
    private val plugin: OOMPlugin,
    private val sp: SharedPreferences?,
    private val OOMDir: String,
    private val config: OOMConfig
) : Handler.Callback, IMessageCallback {

    private val mOOMHandlerThread = HandlerThread("OOMHandlerThread")
    //监控OOMScore的分数
    private val mOOMScoreChecker = OOMScorer(context, OOM_RECORD_SUFFIX, OOMDir, this)
    private var mOOMHandler: Handler? = null

    /**
     * The thread is started before the Handler is built because looper is only available once the
     * thread runs.
     */
    init {
        mOOMHandlerThread.start()
        mOOMHandler = Handler(mOOMHandlerThread.looper, this)
    }

    override fun deliverMessage(msg: Message) {
        mOOMHandler?.sendMessage(msg)
    }

    override fun deliverMessageDelayed(msg: Message, delayMillis: Long) {
        mOOMHandler?.sendMessageDelayed(msg, delayMillis)
    }

    companion object {

        const val MSG_LOOP_OOM_RECORD = 2
        const val MSG_UPDATE_OOM_RECORD = 3
        const val MSG_DELETE_OOM_RECORD = 4

        private const val MSG_INIT = 1

        const val OOM_SIGNAL_QUIT_SUFFIX = ".signal"
        private const val OOM_USER_QUIT_SUFFIX = ".user"

        const val OOM_RECORD_SUFFIX = ".oom"
        @Volatile
        private var sIsOOMManagerStarted = false
    }

    /**
     * Runs on OOMHandlerThread, so every record read and write here is serialized on one thread;
     * any Throwable is logged and the message is always reported as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                MSG_INIT -> {
                    // The flag is static, so a second OOMManager in the same process skips the
                    // whole startup sequence.
                    if (!sIsOOMManagerStarted) {
                        val currentLifecycleId = Params.App.lifecycleId
                        val lifecycleRecord = LifecycleRecord.get(sp)

                        val lastLifecycleId = lifecycleRecord.getLastLifecycleId()
                        val lastStage = lifecycleRecord.getLastStage()
                        val lastInstallTimestamp = lifecycleRecord.getLastInstallTimestamp()
                        //重装检测
                        val installTimestamp =
                            OOMReinstallChecker(OOM_RECORD_SUFFIX, OOMDir).checkReinstallOOMRecord(context, lastLifecycleId, lastInstallTimestamp)
                        // The system history check runs only on API 30 (R) and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // 系统历史退出原因检测
                            OOMSystemHistoryQuitChecker(OOM_RECORD_SUFFIX, OOMDir).checkSystemHistoryQuit(lastLifecycleId)
                        }
                        //系统退出检测
                        OOMQuitChecker(OOM_SIGNAL_QUIT_SUFFIX, OOMDir).checkQuitOOMRecord()
                        //用户退出检测
                        OOMQuitChecker(OOM_USER_QUIT_SUFFIX, OOMDir).checkQuitOOMRecord()

                        // The record is overwritten with the current lifecycle only after the
                        // reinstall and quit checks have read the previous values.
                        lifecycleRecord
                            .setLastInstallTimestamp(installTimestamp)
                            .setLastLifecycleId(currentLifecycleId)
                            .setLastStage(true)
                            .update(sp)

                        //更新上次生命周期的OOM记录
                        OOMLastLifecycleRecordChecker(OOMDir).updateLastLifecycleOOMRecord(
                            lastLifecycleId,
                            OOMPlugin.sIsAccurateOOM,
                            lastStage
                        )
                        //上传OOM记录
                        OOMRecordUploadChecker(plugin, OOM_RECORD_SUFFIX, OOMDir, this).uploadOOMRecords();

                        //初始化单例
                        Handler(Looper.getMainLooper()).post {
                            // Posted to the main looper so the native library is loaded off the
                            // handler thread; until it loads, getOOMScore returns 0.
                            OOMSignalHandler.oomInit(
                                OOMDir,
                                currentLifecycleId
                            )
                        }
                        mOOMScoreChecker.start()

                        BaseUtils.registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
                            override fun onEnterForeground() {
                                log.v("OOMPlugin", "onEnterForeground")
                            }

                            override fun onEnterBackground() {
                                log.v("OOMPlugin", "onEnterBackground")
                            }
                        })
                    }
                    // Set even when startup was skipped; setUserEnterOrQuit does nothing until
                    // this is true.
                    sIsOOMManagerStarted = true

                }

                // Self-rescheduling loop: each run posts the next one after config.loopInterval,
                // so exactly one chain exists per start() of the scorer.
                MSG_LOOP_OOM_RECORD -> {
                    mOOMScoreChecker.updateOOMRecord()
                    Message.obtain().let {
                        it.what = MSG_LOOP_OOM_RECORD
                        deliverMessageDelayed(it, config.loopInterval)
                    }
                }

                MSG_UPDATE_OOM_RECORD -> {
                    mOOMScoreChecker.updateOOMRecord()
                }

                // msg.obj must be a String path; any other type is ignored but still logged.
                MSG_DELETE_OOM_RECORD -> {
                    val filePath = msg.obj
                    if (filePath is String) {
                        OOMUtil.deleteFile(filePath)
                    }
                    log.v("OOMPlugin", "deleteFile")
                }
                else -> {

                }
            }
        } catch (t: Throwable) {
            //记录异常
            Log.e("OOMPlugin", "handleMessage what=${msg.what} Throwable:$t", t)
        }
        return true
    }

    fun start() {
        // Initialization is delayed 800 ms after start().
        mOOMHandler?.sendEmptyMessageDelayed(MSG_INIT, 800)
    }


    /**
     * The marker file is named OOMDir + lifecycleId + ".user", so OOMDir must end with a
     * separator; writing marks a user quit, deleting clears it.
     */
    @Synchronized
    fun setUserEnterOrQuit(isQuit: Boolean) {
        try {
            if (sIsOOMManagerStarted) {
                val lifecycleId = Params.App.lifecycleId
                val userQuitPath = "$OOMDir$lifecycleId$OOM_USER_QUIT_SUFFIX"
                if (isQuit) {
                    OOMUtil.writeFile(userQuitPath)
                } else {
                    OOMUtil.deleteFile(userQuitPath)
                }
            }
        } catch (t: Throwable) {
            Log.e(BaseUtils::class.java.simpleName, "Throwable:$t")
            null
        }
    }
}
