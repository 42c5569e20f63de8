package com.landaren.caldelio.oom_plugin.core

import android.text.TextUtils
import android.util.Log

import com.landaren.caldelio.oom_plugin.util.OOMUtil
import com.landaren.caldelio.utils.BaseUtils

import java.io.File

object OOMSignalHandler {

    /**
     * Passed to System.loadLibrary, which resolves it to the platform library file name.
     */
    private const val APM_SIGNAL_OOM_LIB = "APMSignalOOM"

    @Volatile
    private var sIsLibLoaded = false
    private var defaultHandler: Thread.UncaughtExceptionHandler? =
        null  //最顶层的java错误处理器，用来处理由java代码引起的crash

    /**
     * write info when OOM or user quit
     *
     * @param filePath
     */
    private external fun nativeOOMSignalInit(filePath: String): Int

    private external fun nativeGetOOMScore(): Int

    /**
     * 创建OOM目录并加载native库
     *
     * @param OOMDir
     * @param lifecycleId
     */
    @Synchronized
    fun oomInit(OOMDir: String, lifecycleId: String) {
        try {
            if (sIsLibLoaded) {
                return
            }
            if (TextUtils.isEmpty(OOMDir)) {
                return
            }
            val dir = File(OOMDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            //如果不能加载一直尝试
            //c层注册
            System.loadLibrary(APM_SIGNAL_OOM_LIB)
            val absoluteFileName = File(dir, lifecycleId + OOMManager.OOM_SIGNAL_QUIT_SUFFIX).absolutePath
            nativeOOMSignalInit(absoluteFileName)
            javaOOMSignalInit(absoluteFileName)
            sIsLibLoaded = true
        } catch (t: Throwable) {
            //忽略异常
        }
    }

    @Synchronized
    fun getOOMScore(): Int {
        try {
            if (sIsLibLoaded) {
                return nativeGetOOMScore()
            }
        } catch (t: Throwable) {
            Log.e(BaseUtils::class.java.simpleName, "Throwable:$t")
        }
        //向下兼容的数据
        return 0
    }

    /**
     * javaOOMSignalInit
     *
     * @param absoluteFileName
     */
    private fun javaOOMSignalInit(absoluteFileName: String) {
        try {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                //先写入文件，后崩溃
                OOMUtil.writeFile(absoluteFileName)
                if (defaultHandler != null) {
                    Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
                    //让系统处理未捕获异常
                    defaultHandler!!.uncaughtException(thread, throwable)
                }
            }
        } catch (t: Throwable) {
            Log.e(BaseUtils::class.java.simpleName, "Throwable:$t")
        }
    }
}
