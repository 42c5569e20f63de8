package com.landaRen.DeviceInfo;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Usage and frequencies are cached. A getter only marks them dirty, and the timer thread re-reads
 * them on its next tick.
 */
class CpuInfo {

    /** Returns cached core count from sysfs; 0 if undeterminable. */
    public static int getCpuNumber()
    {
        // -1 means not yet detected. A detected count of 0 is cached as well, so detection is
        // never retried.
        if (cpuCount < 0)
            cpuCount = detectCoreCount();

        return cpuCount;
    }

    /** Returns the kernel-reported minimum frequency for core from <code>/sys/devices/system/cpu/cpuN/cpufreq/cpuinfo_min_freq</code>. */
    public static int getCpuMinFreq(int core)
    {
        // The bound is the 32 slots, not getCpuNumber().
        if (core < 0 || core >= cores.length)
            return 0;

        return cores[core].minFreq;
    }

    /** Returns the kernel-reported maximum frequency for core from <code>/sys/devices/system/cpu/cpuN/cpufreq/cpuinfo_max_freq</code>. */
    public static int getCpuMaxFreq(int core)
    {
        if (core < 0 || core >= cores.length)
            return 0;

        return cores[core].maxFreq;
    }

    /** Returns current frequency for core, with lazy refresh via sampleUsage() path. */
    public static int getCpuCurFreq(int core)
    {
        if (core < 0 || core >= cores.length)
            return 0;

        // Returns the value from the last refresh: 0 before the first tick, and the fresh reading
        // only after the next tick.
        coresDirty = true;
        cores[core].curFreqDirty = true;
        return cores[core].curFreq;
    }

    /**
     * Returns the value of a CPU thermal zone's <code>/sys/class/thermal/thermal_zoneN/temp</code>.
     * The selected zone path is discovered once and cached.
     */
    public static int getCpuTemp()
    {
        findTempPath();
        String path = thermalPath;
        // An empty path records that no zone was found, so the scan is not repeated.
        if (path == null || path.isEmpty())
            return 0;

        return FileParser.readIntFromPath(thermalPath);
    }

    /**
     * Returns a total (including all processes) CPU usage from the last sample.
     * Requests a new sample of /proc/stat on the next timer update.
     */
    public static int getCpuUsage()
    {
        usageDirty = true;
        return cpuUsage;
    }

    /**
     * Returns CPU usage for current process only from the last sample.
     * Requests a new sample on the next timer update.
     */
    public static int getCpuUsageApp()
    {
        usageDirty = true;
        return cpuUsageApp;
    }

    /** Reads /proc/stat and returns the total CPU time. */
    public static long getCpuTimeTotal()
    {
        readCpuStat();
        return totalTime;
    }

    /** Reads /proc/stat and returns the busy CPU time. */
    public static long getCpuTimeUsed()
    {
        readCpuStat();
        return busyTime;
    }

    /** Returns cumulative process CPU time in ticks from <code>/proc/[pid]/stat</code> (utime + stime + cutime + cstime). */
    public static long readProcessCpuTime(int processId)
    {
        Scanner reader = null;
        try {
            reader = new Scanner(new File( "/proc/" + processId + "/stat"));
            // Skips the first 13 whitespace-separated fields so the next four read are fields 14
            // to 17.
            for (int i = 0; reader.hasNext() && i < 13; i++) {
                reader.next();
            }
            long utime = reader.nextLong();
            long stime = reader.nextLong();
            long cutime = reader.nextLong();
            long itime = reader.nextLong();
            return utime + stime + cutime + itime;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if (reader != null) reader.close();
        }
        // Returned on any failure, including process id 0 before Initialize.
        return 0;
    }


    private static class CoreInfo {
        public int curFreq = 0;
        public int minFreq = 0;
        public int maxFreq = 0;

        public volatile boolean curFreqDirty = false;
        /**
         * Min and max start dirty, so they are read on the first refresh and never again. Current
         * starts clean and is read only on request.
         */
        public boolean minFreqDirty = true;
        public boolean maxFreqDirty = true;
    }

    private static String thermalPath;

    private static int cpuCount = -1;
    private static int cpuUsage = 0;     // Usage from last sample, in thousandths of a percent
    private static int cpuUsageApp = 0;
    private static volatile Boolean usageDirty = false;
    private static long totalTime = 0;   // Total CPU time from last read (all cores)
    private static long busyTime = 0;    // Active CPU time from last read
    private static long appTime = 0;     // Active process time from last read
    private static long prevTotal = 0;   // Total CPU time at the previous sample, for usage calculation
    private static long prevBusy = 0;
    private static long prevApp = 0;
    private static volatile boolean coresDirty = true; // Whether core frequencies must be re-read at next sampleUsage call
    /**
     * Filled by initCores; every refresh walks all 32 slots, whatever the detected core count.
     */
    private static CoreInfo[] cores = new CoreInfo[32];

    /** Allocates one CoreInfo slot per possible core (up to 32). */
    public static void initCores(Context appContext)
    {
        for (int i = 0; i < cores.length; i++) {
            cores[i] = new CoreInfo();
        }
    }

    /**
     * Called by the update timer every second.
     * Recomputes CPU usage from /proc/stat and /proc/[pid]/stat and re-reads core
     * frequencies if they were requested since the last call.
     * The interval argument is not used.
     */
    public static void sampleUsage(int interval)
    {
        // The delta spans the time since the previous sample, which may be many seconds if no one
        // asked in between.
        if (usageDirty) {
            usageDirty = false;
            readCpuStat();

            long _appTime = readProcessCpuTime(Device.getProcessId());
            appTime = _appTime;

            // The first sample only sets the baseline, so usage stays 0. If total time did not
            // advance, the old values are kept.
            if (prevTotal > 0) {
                if (totalTime - prevTotal > 0) {
                    // Thousandths of a percent: a busy delta of 250 over a total delta of 1000
                    // gives 25000, which is 25%.
                    cpuUsage = (int) ((busyTime - prevBusy) * 100 * 1000 / (totalTime - prevTotal));
                    // Measured against all cores together, so a process saturating one of 8 cores
                    // shows about 12500.
                    cpuUsageApp = (int) ((appTime - prevApp) * 100 * 1000 / (totalTime - prevTotal));
                }
            }
            prevTotal = totalTime;
            prevBusy = busyTime;
            prevApp = _appTime;
        }

        if (coresDirty) {
            coresDirty = false;
            for (int i = 0; i < cores.length; i++) {
                if (cores[i].curFreqDirty) {
                    cores[i].curFreqDirty = false;
                    cores[i].curFreq = readCurFreq(i);
                }
                if (cores[i].maxFreqDirty) {
                    cores[i].maxFreq = readMaxFreq(i);
                    cores[i].maxFreqDirty = false;
                }
                if (cores[i].minFreqDirty) {
                    cores[i].minFreq = readMinFreq(i);
                    cores[i].minFreqDirty = false;
                }
            }
        }
    }

    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // Accept names of the form "cpu" followed by digits only.
            if (path.startsWith("cpu")) {
                // Rejects names such as "cpufreq" at their first non-digit; a bare "cpu" passes.
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /** Reads an integer from <code>/sys/devices/system/cpu/cpuN/<path></code>. */
    private static int readCpuSysValue(int core, String path)
    {
        return FileParser.readIntFromPath("/sys/devices/system/cpu/cpu" + core + path);
    }

    /**
     * Parses CPU-range strings like "0-7" from
     * <code>/sys/devices/system/cpu/possible</code> and other cpu-listing files.
     * Returns the inclusive last CPU index + 1 (count of cores). Returns 0 on failure.
     */
    private static int parseCpuRange(String cores)
    {
        if (cores != null) {
            // Only ranges starting at 0 are parsed: "0-7" gives 8. A bare "0", or a list such as
            // "0-3,5-7", gives 0, so the next method is tried.
            if (cores.startsWith("0-")) {
                try {
                    return Integer.valueOf(cores.substring(2)) + 1;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /** Reads a file that contains a single CPU range line and forwards parsing. */
    private static int readCpuRangeCount(String path)
    {
        try {
            return parseCpuRange(FileParser.readFirstLine(path));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses cached result first, then lazily caches the count by checking:
     * <code>/sys/devices/system/cpu/possible</code>, <code>/sys/devices/system/cpu/present</code>
     * and finally scanning <code>/sys/devices/system/cpu/cpuN</code> names.
     * Returns the count of discovered CPU cores.
     */
    private static int detectCoreCount()
    {
        if (cpuCount < 0) {
            try {
                // Method 1: read max core number from cpu_possible.
                cpuCount = readCpuRangeCount("/sys/devices/system/cpu/possible");

                // Method 2: read from present.
                if (cpuCount == 0) {
                    cpuCount = readCpuRangeCount("/sys/devices/system/cpu/present");
                }

                // Method 3: look for cpu entries in the /sys/devices/system/cpu/ directory.
                if (cpuCount == 0) {
                    cpuCount = countCoreDirs();
                }
            }
            catch(Exception e) {
                cpuCount = 0;
                e.printStackTrace();
            }
        }
        return cpuCount;
    }

    /** Counts directories named <code>cpuN</code> under <code>/sys/devices/system/cpu/</code>. */
    private static int countCoreDirs()
    {
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(cpuDirFilter);
        // listFiles returns null for an unreadable directory; the resulting exception is caught by
        // the caller, which sets the count to 0.
        return files.length;
    }

    /** Wrapper for <code>cpuinfo_max_freq</code> on the given core. */
    private static int readMaxFreq(int core)
    {
        return readCpuSysValue(core,"/cpufreq/cpuinfo_max_freq");
    }

    /** Wrapper for <code>cpuinfo_min_freq</code> on the given core. */
    private static int readMinFreq(int core)
    {
        return readCpuSysValue(core,"/cpufreq/cpuinfo_min_freq");
    }

    /**
     * Returns current frequency for one core; falls back from
     * <code>cpuinfo_cur_freq</code> to <code>scaling_cur_freq</code> when needed.
     */
    private static int readCurFreq(int core)
    {
        int freq = readCpuSysValue(core, "/cpufreq/cpuinfo_cur_freq");
        // A reading of 0 triggers the scaling_cur_freq fallback.
        if (freq == 0)
            freq = readCpuSysValue(core, "/cpufreq/scaling_cur_freq");
        return freq;
    }

    /**
     * Finds the readable <code>temp</code> file of a thermal zone whose type contains "cpu",
     * falling back to <code>thermal_zone1</code>; caches an empty path when none is found.
     */
    private static void findTempPath()
    {
        if (thermalPath != null)
            return;

        int zoneCount;
        try {
            // Only indices 0 up to count minus 1 are probed afterwards, so zone numbering is
            // assumed to have no gaps.
            File[] zones = new File("/sys/class/thermal/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("thermal_zone[0-9]+", pathname.getName());
                }
            });
            if (zones != null)
                zoneCount = zones.length;
            else
                zoneCount = 0;
        }
        catch(Exception e) {
            e.printStackTrace();
            zoneCount = 0;
        }

        for (int i = 0; i < zoneCount; i++) {
            try {
                String zonePath = "/sys/class/thermal/thermal_zone" + i;
                File zoneDir = new File(zonePath);
                if (zoneDir.exists() && zoneDir.isDirectory()) {
                    String type = FileParser.readFirstLine(zonePath + "/type");
                    // The first zone whose type contains lowercase "cpu" wins.
                    if (type != null && type.contains("cpu")) {
                        String tempPath = zonePath + "/temp";
                        File tempFile = new File(tempPath);
                        if (tempFile.exists() && tempFile.canRead()) {
                            thermalPath = tempPath;
                            return;
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        try {
            String tempPath = "/sys/class/thermal/thermal_zone1/temp";
            File tempFile = new File(tempPath);
            if (tempFile.exists() && tempFile.canRead()) {
                thermalPath = tempPath;
                return;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // Marks the search as done, so later temperature reads return 0 without scanning again.
        thermalPath = "";
    }

    /** Parses /proc/stat to refresh total/busy CPU timers used by getCpuTimeUsed() and getCpuUsage(). */
    private static void readCpuStat()
    {
        Scanner reader = null;
        try {

            File file = new File("/proc/stat");
            if (file.exists() && file.canRead()) {
                reader = new Scanner(file);

                // The first line aggregates all cores. For example, user 100, nice 0, kernel 50,
                // idle 800, iowait 10, irq 0 and softirq 5 give busy 165 and total 965.
                reader.next(); // cpu item
                long user = reader.nextLong();
                long nice = reader.nextLong();
                long kernel = reader.nextLong();
                long freetime = reader.nextLong();
                long iowait = reader.nextLong();
                long irq = reader.nextLong();
                long softirq = reader.nextLong();

                busyTime = user + nice + kernel + iowait + irq + softirq;
                totalTime = busyTime + freetime;
            } else {
                // The fallback total comes from the time_in_state sums, and busyTime keeps its
                // last value.
                totalTime = Device.getCpuPowerTimeTotal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) reader.close();
        }
    }
}
