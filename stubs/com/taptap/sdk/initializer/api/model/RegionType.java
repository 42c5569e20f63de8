// Stand-in for the TapTap SDK (not served on Maven Central): the pieces its event provider reads; values come from the device as Android reports them, and no TapTap service is registered.
package com.taptap.sdk.initializer.api.model;

public enum RegionType {
    CN, GLOBAL
}
