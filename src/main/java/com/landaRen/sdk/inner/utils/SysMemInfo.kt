package com.landaRen.sdk.inner.utils

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 系统大小内存信息
 */
data class SysMemInfo(
    /**
     * 当前设备上可用的内存
     * 单位-MB
     */
    val sysAvailMem: Int,
    /**
     * 低内存阈值，可用内存低于此值时系统可能开始终止后台进程以释放内存
     * 单位-MB
     */
    val lowMemRuntimeMemLimit: Int,
) {

    /**
     * Matches equals: for example 3072 available and 216 threshold give 3072 * 31 + 216 = 95448.
     */
    override fun hashCode(): Int {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(6)){
            return invocationDispatch(6, this@SysMemInfo, *ArrayHelper.EMPTY) as Int
            }
        }
        //</editor-fold>
        //</editor-fold>

        return sysAvailMem * 31 + lowMemRuntimeMemLimit
    }

    override fun equals(other: Any?): Boolean {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(7)){
            return invocationDispatch(7, this@SysMemInfo, other) as Boolean
            }
        }
        //</editor-fold>
        //</editor-fold>

        if (this === other) return true
        // Equality needs both MB fields to match; two failed reads (-1, -1) are equal.
        if (other !is SysMemInfo) return false
        if (sysAvailMem != other.sysAvailMem) return false
        if (lowMemRuntimeMemLimit != other.lowMemRuntimeMemLimit) return false
        return true
    }

    override fun toString(): String {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(5)){
            return invocationDispatch(5, this@SysMemInfo, *ArrayHelper.EMPTY) as String
            }
        }
        //</editor-fold>
        //</editor-fold>

        return "SysMemInfo(sysAvailMem=$sysAvailMem, lowMemRuntimeMemLimit=$lowMemRuntimeMemLimit)"
    }

    /**
     * Slots 5 to 7 are redirected through m__m when it is set; while it is null, the plain bodies
     * run.
     */
    companion object {
        //<editor-fold desc="Hotfix Interface Load Start">
        //<editor-fold desc="Mihoyo">
        @JvmField
        var m__m: RuntimeDirector? = null
        //</editor-fold>
        //</editor-fold>
    }

}
