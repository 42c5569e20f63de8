package com.landaRen.sdk.inner.utils

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * App大小内存信息
 */
data class AppMemInfo(
    /**
     * 进程分配的物理内存（PSS）
     * 单位-MB
     * */
    val pss: Int = 0,
    /**
     * dalvik分配的java内存
     * 单位-MB
     * */
    val javaHeap: Int = 0,
) {

    /**
     * Equal values give equal hashes because both fields feed the hash; for example pss 100 and
     * javaHeap 20 give 100 * 31 + 20 = 3120.
     */
    override fun hashCode(): Int {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            // When a RuntimeDirector is installed and redirects slot 6, its result replaces the
            // computed hash entirely.
            if(isRedirect(6)){
            return invocationDispatch(6, this@AppMemInfo, *ArrayHelper.EMPTY) as Int
            }
        }
        //</editor-fold>
        //</editor-fold>

        return pss * 31 + javaHeap
    }

    override fun equals(other: Any?): Boolean {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(7)){
            return invocationDispatch(7, this@AppMemInfo, other) as Boolean
            }
        }
        //</editor-fold>
        //</editor-fold>

        if (this === other) return true
        // Only another AppMemInfo can be equal; two values of -1 both compare equal, so failed
        // reads match each other.
        if (other !is AppMemInfo) return false
        if (pss != other.pss) return false
        if (javaHeap != other.javaHeap) return false
        return true
    }

    override fun toString(): String {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(5)){
            return invocationDispatch(5, this@AppMemInfo, *ArrayHelper.EMPTY) as String
            }
        }
        //</editor-fold>
        //</editor-fold>

        return "AppMemInfo(pss=$pss, javaHeap=$javaHeap)"
    }

    /**
     * m__m stays null unless assigned, and while null every method runs its own body.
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
