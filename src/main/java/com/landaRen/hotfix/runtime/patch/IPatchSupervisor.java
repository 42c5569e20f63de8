package com.landaren.hotfix.runtime.patch;

import com.landaren.hotfix.runtime.event.ElektoEvent;

import java.io.File;

/**
 * The host's side of patching: where patches come from and which ones may be installed.
 */
public interface IPatchSupervisor {

    interface PatchFetchListener {
        /** Installs the fetched file; answers the install result code (below 10 = success). */
        int patchFetched(File patchFile);
    }

    boolean supportVersionMatch(PatchMetaInfo patchInfo);

    /** Positive when the patch is newer than the installed version, 0 when the same. */
    int patchVersionVerify(PatchMetaInfo metaInfo, String currentVersion);

    boolean verifyMD5(String md5);

    void fetchPatchFile(PatchFetchListener patchFetchListener);

    void degradePatch(PatchMetaInfo patchMetaInfo);

    boolean isPatchDegrade(String version);

    String supervisorIdentity();

    void report(ElektoEvent event, String msg);
}
