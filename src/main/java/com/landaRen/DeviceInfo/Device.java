package com.landaRen.DeviceInfo;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class Device
{
    /**
     * Stores the context, process id and package name, prepares memory and core state, then starts
     * a timer that refreshes the statistics once a second. Getters that need the context return
     * defaults until this has run.
     */
    public static void Initialize(Context context)
    {
        appContext = context;

        try {
            // With a null context, processId stays 0 and packageName stays null, while the timer
            // below still starts.
            if (appContext != null) {
                processId = android.os.Process.myPid();
                packageName = appContext.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MemoryStats.init(appContext);
        // This must come before the timer starts, because sampleUsage and the per-core getters
        // dereference every slot of the core array, which holds no objects until initCores fills
        // it.
        CpuInfo.initCores(appContext);

        // call updateAll() every second
        try {
            if (updateTimer != null) {
                updateTimer.cancel();
            }
            updateTimer = new Timer();
            // The initial delay of 0 runs the first update at once on the timer's own thread.
            // schedule() uses fixed-delay execution, so a slow update makes the real gap longer
            // than the 1000 ms the tasks are told.
            updateTimer.schedule(new TimerTask()
            {
                @Override
                public void run() {
                    // This is the nominal interval, not a measured one; BatteryInfo adds it to its
                    // elapsed-time total.
                    updateAll(1000);
                }
            }, 0, 1000);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is run by timer for every second.
     * It refreshes the memory, CPU, network and battery statistics.
     */
    static private void updateAll(int iteraton_ms)
    {
        // One try covers all four refreshes, so an exception skips the later ones for this tick
        // only. Catching it matters because an uncaught exception would end the Timer thread and
        // stop all later updates.
        try {
            MemoryStats.refresh(iteraton_ms);
            CpuInfo.sampleUsage(iteraton_ms);
            NetworkStats.updateTrafficRates(iteraton_ms);
            BatteryInfo.accumulateInterval(iteraton_ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static private Timer updateTimer = null;

    static public int	getBatteryCapacity()
    {
        return BatteryInfo.getBatteryCapacity();
    }
    static public int	getBatteryCurrent()
    {
        return BatteryInfo.getBatteryCurrent();
    }
    static public int	getBatteryLevel()
    {
        return BatteryInfo.getBatteryLevel();
    }
    static public int	getBatteryMaxLevel()
    {
        return BatteryInfo.getBatteryMaxLevel();
    }
    static public int	getBatteryPower()
    {
        return BatteryInfo.getBatteryPower();
    }
    static public int	getBatteryPowerCurrent()
    {
        return BatteryInfo.getBatteryPowerCurrent();
    }
    static public int	getBatteryStatus()
    {
        return BatteryInfo.getBatteryStatus();
    }
    static public String	getBatteryTechnolegy()
    {        return BatteryInfo.getBatteryTechnology();
    }
    static public int    getBatteryTemperature()
    {
        return BatteryInfo.getBatteryTemperature();
    }
    static public int	getBatteryVoltage()
    {
        return BatteryInfo.getBatteryVoltage();
    }

    /**
     * Null if Initialize was not called or was given null; BatteryInfo's lazy init depends on
     * this.
     */
    static public Context getContext()
    {
        return appContext;
    }

    static public int	getCpuCurFreq(int core)
    {
        return CpuInfo.getCpuCurFreq(core);
    }
    static public int	getCpuCurrent(int core)
    {
        // This is the power-profile current for the core's cached frequency, not a measured value.
        return BatteryInfo.getCpuCurrent(core);
    }
    static public double getCpuCurrentTotal()
    {
        return BatteryInfo.getCpuCurrentTotal();
    }
    static public int	getCpuMaxFreq(int core)
    {
        return CpuInfo.getCpuMaxFreq(core);
    }
    static public int	getCpuMinFreq(int core)
    {
        return CpuInfo.getCpuMinFreq(core);
    }
    static public int	getCpuNumber()
    {
        return CpuInfo.getCpuNumber();
    }
    static public long getCpuPowerTimeTotal()
    {
        return BatteryInfo.getCpuPowerTimeTotal();
    }
    static public int	getCpuTemp()
    {
        return CpuInfo.getCpuTemp();
    }
    static public long	getCpuTimeApp()
    {
        // Reads /proc on every call, unlike getCpuUsageApp, which returns the last timer sample.
        return CpuInfo.readProcessCpuTime(getProcessId());
    }
    static public long	getCpuTimeTotal()
    {
        return CpuInfo.getCpuTimeTotal();
    }
    static public long	getCpuTimeUsed()
    {
        return CpuInfo.getCpuTimeUsed();
    }
    static public int	getCpuUsage()
    {
        return CpuInfo.getCpuUsage();
    }
    static public int	getCpuUsageApp()
    {
        return CpuInfo.getCpuUsageApp();
    }
    static public int	getGpuCurFreq()
    {
        return GpuInfo.getGpuCurFreq();
    }
    static public int	getGpuMaxFreq()
    {
        return GpuInfo.getGpuMaxFreq();
    }
    static public int	getGpuMinFreq()
    {
        return GpuInfo.getGpuMinFreq();
    }
    static public long	getMemoryApp()
    {
        return MemoryStats.getProcessPss();
    }
    static public long	getMemoryAvailable()
    {
        return MemoryStats.getAvailMem();
    }
    static public int	getMemoryCurFreq()
    {
        return MemoryStats.getDdrFreqMhz();
    }
    static public long	getMemoryTotal()
    {
        return MemoryStats.getTotalMem();
    }
    static public String getNetworkAddress()
    {
        return NetworkStats.getIpAddress2();
    }
    static public long	getNetworkAppRxBytes()
    {
        return NetworkStats.getUidRx();
    }
    static public long	getNetworkAppRxRate()
    {
        return NetworkStats.getUidRxRate();
    }
    static public long	getNetworkAppTxBytes()
    {
        return NetworkStats.getUidTx();
    }
    static public long	getNetworkAppTxRate()
    {
        return NetworkStats.getUidTxRate();
    }
    static public long	getNetworkMobileRxBytes()
    {
        return NetworkStats.getMobileRx();
    }
    static public long	getNetworkMobileRxRate()
    {
        return NetworkStats.getMobileRxRate();
    }
    static public long	getNetworkMobileTxBytes()
    {
        return NetworkStats.getMobileTx();
    }
    static public long	getNetworkMobileTxRate()
    {
        return NetworkStats.getMobileTxRate();
    }
    static public int	getNetworkSignal()
    {
        return NetworkStats.getMobileRssi();
    }
    static public int	getNetworkStrength()
    {
        return NetworkStats.getMobileLevel();
    }
    static public long	getNetworkTotalRxBytes()
    {
        return NetworkStats.getTotalRx();
    }
    static public long	getNetworkTotalRxRate()
    {
        return NetworkStats.getTotalRxRate();
    }
    static public long	getNetworkTotalTxBytes()
    {
        return NetworkStats.getTotalTx();
    }
    static public long	getNetworkTotalTxRate()
    {
        return NetworkStats.getTotalTxRate();
    }
    static public int	getNetworkType()
    {
        return NetworkStats.getTransportType();
    }
    static public int   getNetworkWifiRssi()
    {
        return NetworkStats.getWifiRssi();
    }
    static public int   getNetworkWifiState()
    {
        return NetworkStats.getWifiState();
    }
    static public int   getNetworkWifiStrength()
    {
        return NetworkStats.getWifiLevel();
    }
    static public String getPackageName()
    {
        return packageName;
    }
    static public int	getProcessId()
    {
        return processId;
    }
    static public long	getStorageAvailableSize()
    {
        return StorageInfo.getAvailableSize();
    }
    static public long	getStorageTotalSize()
    {
        return StorageInfo.getTotalSize();
    }
    static public boolean isNetworkAvailable()
    {
        return NetworkStats.isConnected();
    }

    static private Context appContext = null;
    static private String packageName = null;
    static private int processId = 0;
}
