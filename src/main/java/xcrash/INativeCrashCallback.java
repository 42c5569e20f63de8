package xcrash;

/**
 * Callback interface for the Native crash.
 */
public interface INativeCrashCallback {
    /**
     * Called synchronously when a Native crash happens.
     *
     * @param logPath  The path of the log file.
     * @param emergency  The emergency information string.
     */
    void onSyncCrash(String logPath, String emergency) throws Exception;
}
