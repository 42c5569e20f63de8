/*
 * Holds the lowercase tokens a page can give for window direction and mode. Each enum constant
 * stores its token, and get() returns it for string matching.
 */
package com.landaRen.sdk.webview.constants;

/**
 * 网页窗口在 url 参数里声明的方向与模式
 */
public interface Window {

    enum WinDirection {
        LANDSCAPE("landscape"),
        PORTRAIT("portrait");

        private final String value;

        WinDirection(String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }
    }

    /**
     * Only one mode is defined here.
     */
    enum WindowMode {
        FULLSCREEN("fullscreen");

        private final String value;

        WindowMode(String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }
    }
}
