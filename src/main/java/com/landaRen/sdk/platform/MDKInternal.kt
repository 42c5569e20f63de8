package com.landaRen.sdk.platform

import com.torvinor.module.passport.platform.IPassportPlatformModuleInternal
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

object MDKInternal {

    /**
     * 内部模块使用
     */
    @JvmStatic
    fun passportPlatform(): IPassportPlatformModuleInternal? {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(0)){
            // A redirected call may return null, which passes through as "no passport module"
            // rather than failing a cast.
            val result = invocationDispatch(0, null, *ArrayHelper.EMPTY)
            if (result == null) {
            return null
            } else {
            return result as IPassportPlatformModuleInternal
            }
            }
        }
        //</editor-fold>
        //</editor-fold>

        return try {
            // A failed load or a module of the wrong type returns null instead of throwing.
            ModulesManager.loadModule("passport") as IPassportPlatformModuleInternal
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Always returns true; a missing or disabled passport module only shows a toast asking to
     * restart.
     */
    @JvmStatic
    fun isOpenPassport(): Boolean {
        //<editor-fold desc="Hotfix Code Dispatch Start">
        //<editor-fold desc="Mihoyo">
        m__m?.run{
            if(isRedirect(1)){
            return invocationDispatch(1, null, *ArrayHelper.EMPTY) as Boolean
            }
        }
        //</editor-fold>
        //</editor-fold>

        val passport = passportPlatform()

        // Both a null module and a disabled one show the same message.
        if (passport != null) {
            if(!passport.isEnabled()) {
                ToastUtils.show(MDKTools.getString("porte_init_failed_restart_game"))
            }
        } else {
            ToastUtils.show(MDKTools.getString("porte_init_failed_restart_game"))
        }
        return true
    }

    //<editor-fold desc="Hotfix Interface Load Start">
    //<editor-fold desc="Mihoyo">
    @JvmField
    var m__m: RuntimeDirector? = null
    //</editor-fold>
    //</editor-fold>
}
