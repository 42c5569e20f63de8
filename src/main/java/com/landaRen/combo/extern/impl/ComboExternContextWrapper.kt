package com.landaren.combo.extern.impl

import com.landaren.combo.extern.api.IComboExternCallBack
import com.landaren.combo.extern.api.IComboExternContext
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Decorator over baseContext that binds one moduleName, so selfConfig resolves to that module's
 * config.
 */
class ComboExternContextWrapper(
    private val baseContext: IComboExternContext, moduleName: String
) : IComboExternContext {

    companion object {
        /**
         * Each member checks its own slot (0 to 5) on this director first; with it null or the
         * slot not redirected, the plain path runs.
         */
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    val moduleName: String = moduleName
        get() {
            val redirector = m__m
            return if (null != redirector
                && redirector.isRedirect(0)
            ) { // runtime director is enables
                // Redirected results are cast unchecked; a dispatch returning the wrong type
                // throws ClassCastException here.
                redirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
            } else field
        }

    override val selfConfig: JSONObject?
        get() {
            val redirector = m__m
            return if (null != redirector
                && redirector.isRedirect(1)
            ) { // runtime director is enables
                redirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as JSONObject?
            } else getModuleConfig(moduleName)
        }

    override fun getModuleConfig(moduleName: String): JSONObject? {
        val redirector = m__m
        return if (null != redirector
            && redirector.isRedirect(2)
        ) { // runtime director is enables
            redirector.invocationDispatch(2, this, moduleName) as JSONObject?
        } else baseContext.getModuleConfig(moduleName)
    }

    override val isUnityEnv: Boolean
        get() {
            val redirector = m__m
            return if (null != redirector
                && redirector.isRedirect(3)
            ) { // runtime director is enables
                // Cast to non-null Boolean or Int: a null dispatch result throws instead of
                // falling back to baseContext.
                redirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as Boolean
            } else baseContext.isUnityEnv
        }
    override val comboChannelId: Int
        get() {
            val redirector = m__m
            return if (null != redirector
                && redirector.isRedirect(4)
            ) { // runtime director is enables
                redirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as Int
            } else baseContext.comboChannelId
        }

    override fun newCallBack(index: Int, invokeName: String): IComboExternCallBack {
        val redirector = m__m
        return if (null != redirector
            && redirector.isRedirect(5)
        ) { // runtime director is enables
            redirector.invocationDispatch(
                5,
                this,
                index,
                invokeName
            ) as IComboExternCallBack
        } else baseContext.newCallBack(index, invokeName)
    }
}
