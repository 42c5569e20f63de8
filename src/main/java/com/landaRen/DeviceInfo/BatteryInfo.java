package com.landaRen.DeviceInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.File;
import java.util.Scanner;

/**
 * Battery and CPU power utilities used by {@link Device}.
 *
 * <p>Battery status, level, temperature and voltage come from the battery broadcast;
 * capacity and per-frequency CPU current come from {@link PowerProfile}; CPU
 * residency is read from <code>time_in_state</code>.</p>
 */
public class BatteryInfo
{

    static void onBatteryChanged()
    {
    }

    /**
     * Runs once: a non-null batteryManager marks it as done. If a step after the service lookup
     * throws, batteryManager is already set, so ensureInit will not retry.
     */
    static public void init(Context _appContext)
    {
        if (batteryManager != null)
            return;

        if (_appContext != null) {
            try {
                batteryManager = (BatteryManager) _appContext.getSystemService(Context.BATTERY_SERVICE);
                IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // The battery broadcast is sticky, so registering returns the latest intent at
                // once and seeds the cache; the receiver keeps it current after that.
                Intent battery = _appContext.registerReceiver(new BatteryReceiver(), iFilter);

                // Status is shifted down by one, so BATTERY_STATUS_UNKNOWN (1) maps to 0. The
                // receiver applies the same shift and must stay in sync with this line.
                batteryStatus = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) - 1;
                // Scale and technology are read only here; the receiver never updates them.
                batteryScale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                batteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryVoltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                batteryTechnology = battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                onBatteryChanged();

                PowerProfile.loadPowerProfile(_appContext);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class BatteryReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {
                batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) - 1;
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                onBatteryChanged();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    static public int	getBatteryCapacity()
    {
        ensureInit();
        return PowerProfile.getBatteryCapacity();
    }

    static public int getBatteryCurrent()
    {
        ensureInit();
        return FileParser.readIntFromPath("/sys/class/power_supply/Battery/current_now");
    }

    static public int	getBatteryLevel()
    {
        ensureInit();
        return batteryLevel;
    }

    static public int	getBatteryMaxLevel()
    {
        ensureInit();
        return batteryScale;
    }

    static public int	getBatteryPower()
    {
        ensureInit();
        // This returns the previous estimate and asks the next tick for a new one, so the first
        // call returns 0.
        requestCache = true; // Request a new power estimate on the next update
        // mA times mV divided by 1000 gives mW, e.g. 500 mA * 3850 mV / 1000 = 1925.
        return cpuPowerCurrent * getBatteryVoltage() / 1000;
    }

    static public int	getBatteryPowerCurrent()
    {
        ensureInit();
        requestCache = true; // Request a new power estimate on the next update
        return cpuPowerCurrent;
    }

    static public int	getBatteryStatus()
    {
        ensureInit();
        return batteryStatus;
    }

    static public String	getBatteryTechnology()
    {
        ensureInit();
        return batteryTechnology;
    }

    static public int    getBatteryTemperature()
    {
        ensureInit();
        return batteryTemperature;
    }

    static public int	getBatteryVoltage()
    {
        ensureInit();
        // The sysfs value is divided by 1000 to match the broadcast's mV, e.g. 3850000 becomes
        // 3850. Zero or negative falls back to the cached broadcast voltage.
        int voltage = FileParser.readIntFromPath("/sys/class/power_supply/Battery/voltage_now");
        if (voltage > 0)
            return voltage / 1000;
        return batteryVoltage;
    }

    /**
     * Returns the <code>cpu.active</code> current from the power profile for the
     * core's current frequency, or 0 if it is unavailable.
     */
    static public int   getCpuCurrent(int core)
    {
        ensureInit();
        // The cached frequency is up to one tick old and 0 before its first refresh; a frequency
        // of 0 maps to the first cpu.speeds entry, not to 0.
        int freq = CpuInfo.getCpuCurFreq(core);
        return PowerProfile.getCpuActiveCurrent(freq);
    }

    static public double getCpuCurrentTotal()
    {
        ensureInit();
        // Iterate through all CPU cores.
        int coresNumber = CpuInfo.getCpuNumber();
        double charge = 0;
        for (int i = 0; i < coresNumber; i++) {
            String residencyPath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/stats/time_in_state";

            try {
                File residencyFile = new File(residencyPath);
                // A missing or unreadable core file adds nothing to the sum.
                if (!residencyFile.exists() || !residencyFile.canRead()) continue;
                Scanner sc = new Scanner(residencyFile);
                try {
                    while (sc.hasNext()) {
                        int freq = sc.nextInt();
                        long usage = sc.nextLong();
                        int cpuCurrent = PowerProfile.getCpuActiveCurrent(freq);
                        // Each line is a frequency followed by its residency; a parse error ends
                        // this core early but keeps what was already summed.
                        charge += cpuCurrent * usage;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                finally {
                    sc.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        // mAms -> mAh
        charge /= 3600 * 1000;
        return charge;
    }

    static public long	getCpuPowerTimeTotal()
    {
        ensureInit();
        // Iterate through all CPU cores.
        int coresNumber = CpuInfo.getCpuNumber();
        long total = 0;
        for (int i = 0; i<coresNumber; i++) {
            String residencyPath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/stats/time_in_state";
            try {
                File residencyFile = new File(residencyPath);
                if (!residencyFile.exists() || !residencyFile.canRead()) {
                    continue;
                }
                Scanner sc = new Scanner(residencyFile);
                try {
                    while (sc.hasNext()) {
                        // Skips the frequency column and sums only residency.
                        sc.next();
                        total += sc.nextLong();
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                finally {
                    sc.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return total;
    }

    /**
     * Called from {@link Device} by the update timer.
     *
     * Accumulates the elapsed time and, when a power value was requested,
     * estimates the average CPU current since the last estimate.
     */
    static public void accumulateInterval(int ms)
    {
        // Does nothing until init succeeds, so time before that is not counted.
        if (batteryManager == null)
            return;

        // Time keeps adding up while no one asks for power, so the next estimate averages over the
        // whole gap.
        elapsedMs += ms;
        if (!requestCache)
            return;

        // Use per-frequency residency integration (mA.ms to mAh) for cpu_current_total
        final double totalNow = getCpuCurrentTotal();

        // Average current over the elapsed interval, in mA.
        if (lastEnergy > 0) {
            // The first request only sets the baseline. After that, for example, 0.5 mAh over 3600
            // ms gives 0.5 * 1000 * 3600 / 3600 = 500 mA.
            cpuPowerCurrent = (int)((totalNow - lastEnergy) * 1000 * 3600 / (double)elapsedMs);
        }
        lastEnergy = totalNow;

        // Cleared here so each request produces exactly one estimate.
        requestCache = false;
        elapsedMs = 0;
    }

    private static void ensureInit()
    {
        // If Device has no context, init returns without setting batteryManager, so every getter
        // retries and returns the default values.
        if (batteryManager == null) {
            init(Device.getContext());
        }
    }

    // All battery properties are cached and updated by a battery receiver

    private static BatteryManager batteryManager;
    private static int batteryLevel;
    private static int batteryScale;
    private static int batteryStatus;
    private static int batteryTemperature;
    private static int batteryVoltage;
    private static String batteryTechnology;

    private static Boolean requestCache = false; // Whether a new power estimate was requested
    private static int elapsedMs = 0; // Time since last energy measurement
    private static int cpuPowerCurrent = 0; // Estimated CPU current in mA
    private static double lastEnergy = 0; // CPU charge total at the last estimate, in mAh
}
