package com.landaren.combo.account

import android.app.Application
import com.landaRen.support.utils.FontNameUtils
import com.landaren.combo.base.Invocation
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.interf.INoticeModule
import com.landaren.combo.language.MultiRegionManager

/**
 * Handles "set_language" itself and passes every other invocation on unchanged.
 */
class InitInvocationHandler(val context: Application) : (Invocation) -> Unit {

    override fun invoke(invocation: Invocation) {
        when(invocation.invokePath.methodName) {
            "set_language" -> {
                // Non-notice modules always get the fixed "zh-cn" language, whatever value was
                // requested.
                val lang = FontNameUtils.getInternalLangName("zh-cn")
                ComboInternal.info().updateLanguage(lang)
                // 更新非公告模块的语言.
                ModulesManager.comboModules().filter {
                    it !is INoticeModule
                }.forEach {
                    it.setLanguage(lang)
                }
                ExternModulesManager.comboModules().forEach {
                    it.setLanguage(lang)
                }
                // Only the notice module and MultiRegionManager receive the caller's params value.
                ComboInternal.noticeInternal()?.setLanguage(FontNameUtils.getInternalLangName(invocation.invokePath.params))
                MultiRegionManager.setLanguage(context, invocation.invokePath.params, InitLanguageCallback)
            }
            else -> {
                invocation.process(invocation.invokePath)
            }
        }
    }
}
