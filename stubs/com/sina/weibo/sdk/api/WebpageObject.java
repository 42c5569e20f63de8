// Stand-in for the Sina Weibo SDK (not served): answers as when the Weibo app is not installed.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
