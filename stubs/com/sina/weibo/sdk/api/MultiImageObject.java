// Stand-in for the Sina Weibo SDK (not served): answers as when the Weibo app is not installed.
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
