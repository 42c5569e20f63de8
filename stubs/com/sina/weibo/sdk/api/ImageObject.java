// Stand-in for the Sina Weibo SDK (not served): answers as when the Weibo app is not installed.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String imagePath;
    public String description;
    public Bitmap imageData;

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setImageData(Bitmap bitmap) {
        this.imageData = bitmap;
    }
}
