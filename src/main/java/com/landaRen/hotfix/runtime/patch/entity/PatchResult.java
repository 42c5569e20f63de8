package com.landaren.hotfix.runtime.patch.entity;

/**
 * The patch server's answer to a check: a strategy (0 = nothing to do) and its action, 1 install
 * patchVersion from downloadUrl (saved as fileName, with md5), 2 uninstall patchVersion.
 */
public class PatchResult {
    public int patchStrategyId;
    public int patchAction;
    public String patchVersion;
    public String downloadUrl;
    public String fileName;
    public String md5;
}
