package xcrash;

/**
 * Callback interface for the Java crash.
 */
public interface IJavaCrashCallback {
    /**
     * Called synchronously when a Java crash happens.
     *
     * @param logPath  The path of the log file.
     * @param emergency  The emergency information string.
     */
    void onSyncCrash(String logPath, String emergency) throws Exception;
}
