// Stand-in for the Sina Weibo SDK (not served): answers as when the Weibo app is not installed.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
    public MultiImageObject multiImageObject;

    /** Keeps only the text, which is all this stand-in carries across. */
    public Bundle writeToBundle(Bundle bundle) {
        if (textObject != null) {
            bundle.putString("text", textObject.text);
        }
        return bundle;
    }

    public WeiboMultiMessage readFromBundle(Bundle bundle) {
        String text = bundle.getString("text");
        if (text != null) {
            textObject = new TextObject();
            textObject.text = text;
        }
        return this;
    }
}
