// Stand-in for the Douyin open SDK (not served): answers as when the Douyin app is not installed.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public ImageObject mMediaObject;
}
