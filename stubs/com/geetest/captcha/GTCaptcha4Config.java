// Stand-in for the GeeTest captcha SDK (not served on Maven Central): answers as when the captcha service is unavailable.
package com.geetest.captcha;

import java.util.Map;

public class GTCaptcha4Config {

    public static class Builder {
        public Builder setCanceledOnTouchOutside(boolean value) { return this; }
        public Builder setTimeOut(int timeout) { return this; }
        public Builder setParams(Map<String, Object> params) { return this; }
        public Builder setDialogShowListener(GTCaptcha4Client.OnDialogShowListener listener) { return this; }
        public GTCaptcha4Config build() { return new GTCaptcha4Config(); }
    }
}
