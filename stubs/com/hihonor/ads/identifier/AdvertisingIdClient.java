// Stand-in for the Honor advertising-id SDK (not served on Maven Central): answers as on a device without the Honor id service.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {

    public static final class Info {
        public String id;
        public boolean isLimit;
    }

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("advertising id service not available");
    }
}
