package com.landaRen.sdk.platform.entity;

import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Holds only the server's action string, which stays null if the response does not carry it.
 */
public class LoginOrRegistCaptchaResp {
    public static RuntimeDirector m__m;
    public String                 action;

    public String getAction() {
        RuntimeDirector runtimeDirector = LoginOrRegistCaptchaResp.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (String) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return action;
    }
}
