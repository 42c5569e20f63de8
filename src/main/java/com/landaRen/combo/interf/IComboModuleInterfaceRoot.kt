package com.landaren.combo.interf

import android.app.Application

/**
 * Root of every module the framework loads by name: it is initialised at start and told each
 * change of language and environment.
 */
interface IComboModuleInterfaceRoot {

    fun init(context: Application)

    fun setLanguage(lang: String)

    fun setEnvironment(env: Int)
}
