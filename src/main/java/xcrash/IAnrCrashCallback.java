package xcrash;

/**
 * Callback interface for the ANR crash.
 */
public interface IAnrCrashCallback {
    /**
     * Called synchronously when an ANR happens.
     *
     * @param logPath  The path of the log file.
     * @param emergency  The emergency information string.
     */
    void onSyncAnr(String logPath, String emergency) throws Exception;
}
