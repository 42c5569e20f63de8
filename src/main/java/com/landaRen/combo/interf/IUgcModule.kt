package com.landaren.combo.interf

import com.landaren.combo.base.IInvokeCallback

/**
 * Keys SET_TOKEN and SHOW_BBS_AGREEMENT dispatch to setToken and showBbsAgreement.
 */
interface IUgcModule : IComboModuleInterfaceRoot, IGameLifecycle {

    object InvokeName {
        const val SET_TOKEN = "set_token"

        const val SHOW_BBS_AGREEMENT = "show_bbs_agreement"
    }

    fun setToken(token: String)

    fun showBbsAgreement(schemaDomain: String, callback: IInvokeCallback)
}
