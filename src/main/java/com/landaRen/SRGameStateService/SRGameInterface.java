package com.landaRen.SRGameStateService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points called by the game, plus the callbacks invoked from native code that forward
 * garbage-collection timing as JSON through UpdateGameInfo.
 */
public class SRGameInterface {

    /**
     * Stays null until SetCSharpCaller runs. ReportState logs whether it has been set.
     */
    private static ICSharpInterface _csharpCaller = null;

    private static boolean _enableGcNotify = false;
    /**
     * Thread ids reported at mark begin in multi-thread mode. The string is forwarded as given and
     * never parsed here.
     */
    private static String  _gcMarkTidArray = null;
    private static boolean _isMultiplyThreadGc = false;

    /**
     *  Public Interface for Game Use
     *
     */

    public static boolean IsServiceActive() {
        return SRGameStateService.IsServiceActive();
    }

    /**
     * The caller is stored before the service is notified, so the service can already retrieve it
     * through GetCSharpCaller.
     */
    public static void SetCSharpCaller(ICSharpInterface caller) {
        _csharpCaller = caller;
        Utility.DebugLogInfo("CSharp Caller Settle");
        SRGameStateService.OnCSharpCallerSettle();
    }

    public static void UpdateLegalPackageNames(String[] packageNames) {
        Utility.DebugLogInfo("Update legal Package Names");
        SRGameStateService.UpdateLegalPackageNames(packageNames);
    }

    public static ICSharpInterface GetCSharpCaller() { return _csharpCaller; }


    public static void ReportState() {
        Utility.DebugLogInfo("CSharpCallerReady = " + (_csharpCaller != null));
        Utility.DebugLogInfo("MultiThreadGc = " + _isMultiplyThreadGc);
        if (_isMultiplyThreadGc && _gcMarkTidArray != null)
            Utility.DebugLogInfo("MultiThreadGcTid = " + _gcMarkTidArray);

        SRGameStateService.ReportState();
    }

    public static void ReportActiveState(boolean isGAActive, boolean isViewShown, boolean isFocused, boolean isOnPause)
    {

    }

    public static void OnGameDestroy() {
        SRGameStateService.OnGameDestroy();
    }

    public static void UpdateGameInfo(String info) {
        SRGameStateService.UpdateGameInfo(info);
    }

    public static void OnReqResponse(int reqId, int response) throws JSONException {
        JSONObject jsonInfo = new JSONObject();
        return;
    }

    /**
     * The library must load before NativeInitJavaEnv, or the native call fails to link.
     */
    public static void LoadNativeLibrary() {
        System.loadLibrary("srgamestateservice");
        NativeInitJavaEnv();
    }

    public static void SetSingleThreadGc(){
        _isMultiplyThreadGc = false;
        _gcMarkTidArray = null;
        Utility.DebugLogInfo("Game Gc Single Thread");
    }

    /**
     * The multi-thread flag is set even when the ids are null. In that case any earlier id string
     * is kept.
     */
    public static void SetMultiplyThreadGc(String tidArray) {
        _isMultiplyThreadGc = true;
        if (tidArray == null) {
            Utility.DebugLogError("MultiplyThreadGc Ids Null");
            return;
        }

        _gcMarkTidArray = tidArray;
        Utility.DebugLogInfo("Game Gc Multi Thread");
    }

    public static void SetGcNotifyEnable(boolean enable) {
        _enableGcNotify = enable;
    }

    /**
     *  Native Interface
     */
    public static native long NativeGetGameIl2cppGcEventPtr();

    public static native void NativeInitJavaEnv();

    public static void NotifyGameReady() {
        Utility.DebugLogInfo("On Game Ready");
        SRGameStateService.NotifyGameReady();
    }

    /**
     * Reports mark begin only when notifications are enabled. The payload holds either the stored
     * tid string or the current thread id, as text.
     */
    public static void CppCallOnGameGcMarkBegin() throws JSONException {
        if (!_enableGcNotify) {
            return;
        }
        JSONObject jsonInfo = new JSONObject();

        if (_isMultiplyThreadGc) {
            jsonInfo.put("T_GcMarkBegin", _gcMarkTidArray);
        } else {
            // The calling thread's id is used here, so this must run on the thread that performs
            // the marking.
            jsonInfo.put("T_GcMarkBegin", Integer.toString(android.os.Process.myTid()));
        }
        UpdateGameInfo(jsonInfo.toString());
    }

    public static void CppCallOnGameGcMarkEnd() throws JSONException {
        if (!_enableGcNotify) {
            return;
        }
        JSONObject jsonInfo = new JSONObject();

        // The end events carry an empty string, because only the key marks the event.
        jsonInfo.put("T_GcMarkEnd", "");
        UpdateGameInfo(jsonInfo.toString());
    }

    public static void CppCallOnGameGcReclaimBegin() throws JSONException {
        if (!_enableGcNotify) {
            return;
        }
        JSONObject jsonInfo = new JSONObject();

        // Reclaim begin always reports the calling thread, even in multi-thread mode.
        jsonInfo.put("T_GcReclaimBegin", Integer.toString(android.os.Process.myTid()));
        UpdateGameInfo(jsonInfo.toString());
    }

    public static void CppCallOnGameGcReclaimEnd() throws JSONException {
        if (!_enableGcNotify) {
            return;
        }
        JSONObject jsonInfo = new JSONObject();

        jsonInfo.put("T_GcReclaimEnd", "");
        UpdateGameInfo(jsonInfo.toString());

    }
}
