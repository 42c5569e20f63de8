package com.valteRo.Benchmark;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.util.Log;

/**
 * Reads this process's memory through Debug.MemoryInfo and through native calls from the
 * NativeExport library.
 */
public class DeviceMemory {

    private ActivityManager _ActivityManagerRef;

    private int[] _IDArray;

    private Context _CurrentContext;

    private int _CurrentPID;

    private Debug.MemoryInfo _MemoryInfo;

    static {
        // Load Dynamic Library
        System.loadLibrary("NativeExport");
    }

    //JNI Methods
    public native String TestStringFromJNI();
    public native int TestIntFromJNI();
    public native int GetMemoryInStatmJNI();
    public native int GetMemoryInSmapsJNI();

    //Java getMemoryInfo实现方法
    public int GetAppTotalMemByDebugInfo(){
        _CheckSetupMemObj();
        Debug.getMemoryInfo(_MemoryInfo);
        // Total PSS in kilobytes, filled by the getMemoryInfo call above.
        return _MemoryInfo.getTotalPss(); //getTotalPss
    }

    //设置当前的Context
    public void SetupCurrentContext(Context context){
        // A null context is stored, but the pid, id array and ActivityManager keep their previous
        // values.
        _CurrentContext = context;

        if( _CurrentContext != null ){
            _CurrentPID = Process.myPid();
            _IDArray = new int[]{ _CurrentPID };
            _ActivityManagerRef = (ActivityManager)_CurrentContext.getSystemService(Context.ACTIVITY_SERVICE);

        }
    }
    public int GetTestIntFromJNI(){
        return TestIntFromJNI();
    }

    public int GetLinuxMemInStatmFile(){
        return GetMemoryInStatmJNI();
    }

    public int GetLinuxMemInSMapsFile(){
        return GetMemoryInSmapsJNI();
    }

    /**
     * Creates the MemoryInfo holder lazily and reuses it on later calls, so a second call
     * overwrites the first result.
     */
    private void _CheckSetupMemObj(){
        if( _MemoryInfo == null ){
            Log.d("YYTag", "SetupMemObj");
            _MemoryInfo = new Debug.MemoryInfo();
        }
    }
}
