// Stand-in for the Douyin open SDK (not served): answers as when the Douyin app is not installed.
package com.bytedance.sdk.open.aweme.utils;

public class AppUtil {
    public static String buildComponentClassName(String packageName, String subClassName) {
        return packageName + "." + subClassName;
    }
}
