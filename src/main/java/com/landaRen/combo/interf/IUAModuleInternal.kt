package com.landaren.combo.interf

/**
 * User agreement calls made inside the SDK (login flow, auto test).
 */
interface IUAModuleInternal : IUAModule {

    val isEnable: Boolean

    fun setEnable(enable: Boolean)

    fun setSkipFlag(skip: Boolean)

    fun showWithToken(params: String, callback: IUAModule.IUACallback)

    fun setDataReporter(reporter: (Boolean, Boolean, Any?) -> Unit)

    fun hide()
}
