package com.landaRen.support.utils;

/**
 * Remembers whether the SDK was started normally in this process. When the system kills and
 * recreates the process, an SDK activity comes back before the game set STATUS_NORMAL, so it
 * reads STATUS_FORCE_KILLED and can close itself.
 */
public class AppStatusManager {

    public enum AppStatus {
        STATUS_FORCE_KILLED,
        STATUS_NORMAL
    }

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private AppStatus appStatus = AppStatus.STATUS_FORCE_KILLED;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }
}
