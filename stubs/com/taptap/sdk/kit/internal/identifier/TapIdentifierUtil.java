// Stand-in for the TapTap SDK (not served on Maven Central): the pieces its event provider reads; values come from the device as Android reports them, and no TapTap service is registered.
package com.taptap.sdk.kit.internal.identifier;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public final class TapIdentifierUtil {
    private static final String INSTALL_UUID = UUID.randomUUID().toString();

    private TapIdentifierUtil() {
    }

    public static String getInstallUUID() {
        return INSTALL_UUID;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUniqueDeviceId(Context context) {
        return UUID.nameUUIDFromBytes(getAndroidID(context).getBytes()).toString();
    }

    /** No TapTap login here: no open id. */
    public static String getOpenId() {
        return "";
    }
}
