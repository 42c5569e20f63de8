// Stand-in for the GeeTest captcha SDK (not served on Maven Central): answers as when the captcha service is unavailable.
package com.geetest.sdk;

import android.app.Dialog;

public abstract class GT3Listener {
    public void onButtonClick() {
    }

    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String s);

    public abstract void onClosed(int closeType);

    public abstract void onSuccess(String s);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public void onReceiveCaptchaCode(int code) {
    }

    public void actionBeforeDialogShow(Dialog dialog) {
    }

    public void actionAfterDialogShow(Dialog dialog) {
    }
}
