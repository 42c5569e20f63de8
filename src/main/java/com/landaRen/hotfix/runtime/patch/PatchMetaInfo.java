package com.landaren.hotfix.runtime.patch;

import java.util.Map;

/**
 * What a patch file says about itself; its PatchDispatcherImpl class implements this.
 */
public interface PatchMetaInfo {
    /** The patch's own version. */
    String version();

    /** The app version the patch is made for. */
    String targetVersion();

    /** Class to patch -> the patch's RuntimeDirector class for it. */
    Map<String, String> loadPatchDeliverInfo();

    /** The install result code the patch reports on success (below 10). */
    int customSuccessCode();
}
