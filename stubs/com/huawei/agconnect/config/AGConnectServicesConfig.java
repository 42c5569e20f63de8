// Stand-in for the Huawei AppGallery Connect config SDK (not served): keeps the overlay it is given and reads nothing.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    private LazyInputStream overlay;

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public void overlayWith(LazyInputStream inputStream) {
        this.overlay = inputStream;
    }
}
