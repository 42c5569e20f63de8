package com.landaren.combo.account

import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Client-side login flow failures use negative codes from -1000 downward, one per step.
 */
enum class LoginFlowClientError(val code:Int) {
    GEETEST_ERROR(-1000),
    SHANYAN_ERROR(-1001),
    RISK_VERIFY_ERROR(-1002),
    REALNAME_VERIFY_ERROR(-1003),
    OPEN_WEB_ERROR(-1004),
    MYS_LOGIN_ERROR(-1005),
    TAP_LOGIN_ERROR(-1006),
    TAP_BIND_ERROR(-1007);
    companion object{
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
