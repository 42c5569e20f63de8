// Stand-in for the Huawei AppGallery Connect config SDK (not served): the app's lazily opened config stream.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {

    protected final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);
}
