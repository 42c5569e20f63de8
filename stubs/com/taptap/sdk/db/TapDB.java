// Stand-in for the TapTap SDK (not served on Maven Central): the pieces its event provider reads; values come from the device as Android reports them, and no TapTap service is registered.
package com.taptap.sdk.db;

public final class TapDB {
    private static final TapDB INSTANCE = new TapDB();

    public static TapDB getInstance() {
        return INSTANCE;
    }

    /** No advertising id service: empty. */
    public String getOAID() {
        return "";
    }

    public String getGAID() {
        return "";
    }
}
