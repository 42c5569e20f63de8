// Stand-in for the TapTap SDK (not served on Maven Central): the pieces its event provider reads; values come from the device as Android reports them, and no TapTap service is registered.
package com.taptap.sdk.initializer.api.option;

import android.content.Context;

import com.taptap.sdk.initializer.api.model.RegionType;

public class TapTapSdkOptions {
    private final Context context;
    private final RegionType region;
    private final String channel;
    private final String gameVersion;

    public TapTapSdkOptions(Context context, RegionType region, String channel, String gameVersion) {
        this.context = context;
        this.region = region;
        this.channel = channel;
        this.gameVersion = gameVersion;
    }

    public Context getContext() { return context; }
    public RegionType getRegion() { return region; }
    public String getChannel() { return channel; }
    public String getGameVersion() { return gameVersion; }
}
