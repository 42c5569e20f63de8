package com.landaren.hotfix.runtime.event;

/**
 * What the hotfix runtime reports while it looks for, installs and runs patches.
 */
public enum ElektoEvent {
    /** A step of the fetch that ended without a patch (mismatch, limit, black list...). */
    PATCH_INFO(1),
    /** A patch file was fetched and handed for installation. */
    PATCH_FETCH(2),
    /** The result code of installing a fetched patch. */
    PATCH_INSTALL(3),
    /** An installed patch is loaded and running. */
    PATCH_APPLY(4),
    /** The result code of installing the patch kept from an earlier run. */
    PATCH_CACHE_INSTALL(5),
    /** The installed patch was removed. */
    PATCH_UNINSTALL(6),
    /** The installed patch was degraded (put on the degrade list and removed). */
    PATCH_DEGRADE(7);

    private final int code;

    ElektoEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
