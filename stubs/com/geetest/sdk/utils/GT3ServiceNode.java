// Stand-in for the GeeTest captcha SDK (not served on Maven Central): answers as when the captcha service is unavailable.
package com.geetest.sdk.utils;

public enum GT3ServiceNode {
    NODE_CHINA, NODE_IPV6
}
