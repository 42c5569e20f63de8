/*
 * Options given to registerApp, set by chaining setters that each return this; unset flags are
 * false and the authority is null.
 */
package com.lorvodex.xhssharesdk.model.config;

public class XhsShareGlobalConfig {
    private boolean enableLog;
    private String fileProviderAuthority;
    private boolean clearCacheWhenShareComplete;
    private boolean needRegisterReceiverWithOutsideActivity;

    public XhsShareGlobalConfig setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    /**
     * XhsShareSdk passes this to FileProvider.getUriForFile for local images, so it must name a
     * provider the app declares.
     */
    public XhsShareGlobalConfig setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean clear) {
        this.clearCacheWhenShareComplete = clear;
        return this;
    }

    public XhsShareGlobalConfig setNeedRegisterReceiverWithOutsideActivity(boolean need) {
        this.needRegisterReceiverWithOutsideActivity = need;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }
}
