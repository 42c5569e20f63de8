package com.landaRen.DeviceInfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Caches memory figures; getters return the cached value and refresh(int) updates it, so a value
 * lags one refresh behind the call that requested it.
 */
class MemoryStats {

    private static long totalMem;
    private static long availMem;
    private static long processPss;
    /**
     * Total memory is filled on the first refresh only; later refreshes never set this flag again.
     */
    private static Boolean refreshTotal = true;
    private static Boolean refreshAvail = false;
    private static Boolean refreshProcess = false;
    private static ActivityManager activityManager;

    public static long getTotalMem() {
        return totalMem;
    }

    /**
     * The id argument is not used.
     */
    public static void refresh(int id) {
        if (refreshTotal) {
            totalMem = queryTotalMem();
            refreshTotal = false;
        }
        if (refreshAvail) {
            availMem = queryAvailMem();
            refreshAvail = false;
        }
        if (refreshProcess) {
            processPss = queryProcessPss();
            refreshProcess = false;
        }
    }

    public static void init(Context context) {
        try {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static long getAvailMem() {
        // Marks the value stale so the next refresh re-queries; the returned value is from the
        // previous refresh, 0 before the first.
        refreshAvail = true;
        return availMem;
    }

    public static long getProcessPss() {
        refreshProcess = true;
        return processPss;
    }

    public static int getDdrFreqMhz() {
        String path = "/sys/class/devfreq/ddrfreq/cur_freq";
        // Divides by 1000000, so a file value of 933000000 gives 933; a missing file gives 0.
        return FileParser.readIntFromPath(path) / 1000000;
    }

    private static long queryTotalMem() {
        long result = 0;
        if (activityManager != null) {
            try {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                result = info.totalMem;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (result == 0) {
            String path = "/proc/meminfo";
            String key = "MemTotal";
            // meminfo lists kB, so "MemTotal: 3854712 kB" gives 3854712 * 1024 = 3947225088 bytes.
            result = FileParser.readKeyedInt(key, path) * 1024L;
        }
        if (result == 0) {
            try {
                // totalMemory already returns bytes, so this last fallback is used as it is.
                result = Runtime.getRuntime().totalMemory();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    private static long queryAvailMem() {
        long result = 0;
        if (activityManager != null) {
            try {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                result = info.availMem;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (result == 0) {
            String path = "/proc/meminfo";
            String key = "MemAvailable";
            // Kernels without a MemAvailable line leave this at 0.
            result = FileParser.readKeyedInt(key, path) * 1024L;
        }
        return result;
    }

    private static long queryProcessPss() {
        long result = 0;
        int pid = Device.getProcessId();
        if (activityManager != null) {
            if (pid != 0) {
                try {
                    Debug.MemoryInfo info = activityManager.getProcessMemoryInfo(new int[]{pid})[0];
                    if (info != null) {
                        // getTotalPss is in kB; the long multiplier keeps large values from
                        // overflowing int.
                        result = info.getTotalPss() * 1024L;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Falls back to the PSS of the calling process when the per-pid query gives nothing.
        if (result == 0) {
            try {
                Debug.MemoryInfo info = new Debug.MemoryInfo();
                Debug.getMemoryInfo(info);
                result = info.getTotalPss() * 1024L;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
