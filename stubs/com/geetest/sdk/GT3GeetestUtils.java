// Stand-in for the GeeTest captcha SDK (not served on Maven Central): answers as when the captcha service is unavailable.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public static String getVersion() {
        return "";
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** The flow fails at once: no captcha service to reach. */
    public void startCustomFlow() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new GT3ErrorBean("-1", "captcha service unavailable"));
        }
    }

    public void getGeetest() {
        startCustomFlow();
    }

    /** No captcha dialog is ever shown here, so there is none to turn to success, failure or another layout. */
    public void showSuccessDialog() {
    }

    public void showFailedDialog() {
    }

    public void changeDialogLayout() {
    }

    public void dismissGeetestDialog() {
    }

    public void destory() {
    }
}
