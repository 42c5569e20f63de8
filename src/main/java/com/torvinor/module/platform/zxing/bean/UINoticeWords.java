/*
 * Holds the seven texts the scanner screen shows. They are fixed at construction and read back
 * through getters. Being Serializable lets the object travel inside a ZxingConfig that is passed
 * as an intent extra.
 */
package com.torvinor.module.platform.zxing.bean;

import java.io.Serializable;

/**
 * The words the scanner shows, in the caller's language: travels inside ZxingConfig.
 */
public class UINoticeWords implements Serializable {

    /**
     * Every field is final and there are no setters, so showing different words means building a
     * new instance.
     */
    private final String title;
    private final String goSetting;
    private final String scanNotice;
    private final String cameraPermissionTitle;
    private final String permissionNotice;
    private final String cancel;
    private final String requestCameraPermissionTip;

    /**
     * Stores each argument exactly as given, null included, in the same order as the fields.
     */
    public UINoticeWords(String title, String goSetting, String scanNotice, String cameraPermissionTitle,
                         String permissionNotice, String cancel, String requestCameraPermissionTip) {
        this.title = title;
        this.goSetting = goSetting;
        this.scanNotice = scanNotice;
        this.cameraPermissionTitle = cameraPermissionTitle;
        this.permissionNotice = permissionNotice;
        this.cancel = cancel;
        this.requestCameraPermissionTip = requestCameraPermissionTip;
    }

    public String getTitle() {
        return title;
    }

    public String getGoSetting() {
        return goSetting;
    }

    public String getScanNotice() {
        return scanNotice;
    }

    public String getCameraPermissionTitle() {
        return cameraPermissionTitle;
    }

    public String getPermissionNotice() {
        return permissionNotice;
    }

    public String getCancel() {
        return cancel;
    }

    public String getRequestCameraPermissionTip() {
        return requestCameraPermissionTip;
    }
}
