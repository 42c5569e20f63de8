package com.landaRen.sdk.platform.module.login

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 *@Desc 账号图标元素的回调
 */
object AccountListAccountIconAction : Function2<JSONObject, INormalCallback, Unit> {

    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * The account icon action ignores both the data and the callback, so the callback is never
     * answered.
     */
    override fun invoke(data: JSONObject, callback: INormalCallback) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, data, callback)
                return
            }
        }
        // 不做任何处理
    }
}
