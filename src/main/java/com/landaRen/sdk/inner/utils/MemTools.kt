package com.landaRen.sdk.inner.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import com.torvinor.openapi.ComboApplication
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

object MemTools {

    const val INVALID_MEM_VALUE = -1

    /**
     * 获取App内存信息
     */
    fun getAppMemInfo(): AppMemInfo {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(0)){
            return invocationDispatch(0, this@MemTools, *ArrayHelper.EMPTY) as AppMemInfo
            }
        }
        //</editor-fold>
        //</editor-fold>

        return try {
            val memoryInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(memoryInfo)

            // The stat comes back as a string in KB; a missing or non-numeric value becomes 0, so
            // 0 MB can mean "unknown" as well as empty.
            val javaHeapValue = memoryInfo.getMemoryStat("summary.java-heap")
            // Integer division truncates, so 2047 KB gives 1 MB.
            val javaHeap = (javaHeapValue.toLongOrNull() ?: 0L) / 1024

            // totalPss is in KB; 153600 KB gives 150 MB.
            val totalPss = memoryInfo.totalPss / 1024 // 转换为MB
            AppMemInfo(totalPss, javaHeap.toInt())
        }catch (e: Throwable) {
            // Any failure yields -1 for both fields, so callers must check for INVALID_MEM_VALUE
            // before comparing sizes.
            AppMemInfo(INVALID_MEM_VALUE, INVALID_MEM_VALUE)
        }
    }

    /**
     * 获取系统内存信息
     */
    fun getSysMemInfo(): SysMemInfo {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(1)){
            return invocationDispatch(1, this@MemTools, *ArrayHelper.EMPTY) as SysMemInfo
            }
        }
        //</editor-fold>
        //</editor-fold>

        try {
            val activityManager =
                ComboApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)

            // availMem is in bytes; dividing by 1048576 turns 3221225472 into 3072 MB, dropping
            // the remainder.
            val availMem = memoryInfo.availMem / (1024 * 1024) // 转换为MB
            // threshold is also in bytes and is converted the same way, so both fields share one
            // unit.
            val threshold = memoryInfo.threshold / (1024 * 1024) // 转换为MB

            // Values are already in MB, so toInt() cannot overflow for realistic device memory.
            return SysMemInfo(sysAvailMem = availMem.toInt(), lowMemRuntimeMemLimit = threshold.toInt())
        } catch (e: Throwable) {
            // A missing context, a wrong service type or any other error falls back to -1 for both
            // fields instead of throwing.
            return SysMemInfo(INVALID_MEM_VALUE, INVALID_MEM_VALUE)
        }
    }

    //<editor-fold desc="Hotfix Interface Load Start">
    //<editor-fold desc="Mihoyo">
    @JvmField
    var m__m: RuntimeDirector? = null
    //</editor-fold>
    //</editor-fold>
}
