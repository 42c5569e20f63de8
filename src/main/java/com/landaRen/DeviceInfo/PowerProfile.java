package com.landaRen.DeviceInfo;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Loader + lookup helper for <code>com.android.internal.os.PowerProfile</code>.
 *
 * <p>Loads the {@code PowerProfile} class via reflection, grabs its power map,
 * and reads the relevant values by key.</p>
 */
public class PowerProfile
{
    /**
     * Loads {@code com.android.internal.os.PowerProfile} data:
     *
     * <ol>
     *   <li>Access it via reflection (class name + known methods/fields).</li>
     *   <li>Read the static {@code sPowerMap} or {@code sPowerArrayMap} field.</li>
     *   <li>Read entries by key (e.g. {@code cpu.speeds} and {@code cpu.active}).</li>
     * </ol>
     * If no map is found, the battery capacity is read via {@code getBatteryCapacity()}.
     */
    public static void loadPowerProfile(Context _context)
    {
        // With no context, every value keeps its default, so capacity stays 0.
        if (_context == null) {
            return;
        }

        try {
            ClassLoader classLoader = _context.getClassLoader();
            Class classPowerProfile = classLoader.loadClass("com.android.internal.os.PowerProfile");

            Object object = classPowerProfile.getConstructor(Context.class).newInstance(_context);

            Field fieldPowerMap = null;
            Field[] classFields = classPowerProfile.getDeclaredFields();
            for (int i = 0; i < classFields.length; i++) {
                Field f = classFields[i];
                if (f.getName() == "sPowerMap" || f.getName() == "sPowerArrayMap") {
                    fieldPowerMap = f;
                    fieldPowerMap.setAccessible(true);
                    break;
                }
            }
            if (fieldPowerMap != null) {
                // The field is static, so the object passed to get() is ignored.
                HashMap map = (HashMap)fieldPowerMap.get(classPowerProfile);
                powerMap = map;
                if (powerMap != null) {
                    // These casts expect Double arrays and a Double. Any other type throws, the
                    // exception is caught below, and the assignments made before it are kept.
                    cpuSpeeds = (Double[])powerMap.get("cpu.speeds");
                    cpuActive = (Double[])powerMap.get("cpu.active");
                    batteryCapacity = (Double)powerMap.get("battery.capacity");
                }
            }

            // Used when no map field was found or the map was null; cpuSpeeds and cpuActive then
            // stay null.
            if (powerMap == null) {
                // Fall back to the getBatteryCapacity() method.
                classPowerProfile.getMethod("getAveragePower", String.class);
                Double value = (Double) classPowerProfile.getMethod("getBatteryCapacity").invoke(object);
                batteryCapacity = value.doubleValue();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up {@code battery.capacity} from the power profile. Returns 0 if unavailable.
     */
    static public int getBatteryCapacity()
    {
        // Unboxes and then truncates, e.g. 3000.9 becomes 3000.
        if (batteryCapacity != null)
            return (int)(double)batteryCapacity;
        else
            return 0;
    }

    /** Returns the index of the first <code>cpu.speeds</code> entry not below the frequency,
         * clamped to the last entry. Returns -1 if the speeds are unavailable.
         */
    static int findSpeedIndex(int freq)
    {
        if (cpuSpeeds == null || cpuSpeeds.length < 1) {
            return -1;
        }

        // Find the CPU available frequency range in the profile.
        int index = 0;
        for (index = 0; index < cpuSpeeds.length; index++) {
            // With speeds {300000, 600000, 1200000}, freq 700000 gives index 2, and freq 0 gives
            // index 0.
            if (freq <= cpuSpeeds[index]) {
                break;
            }
        }
        // A frequency above every entry ends the loop at length and is clamped to the last index,
        // e.g. 2000000 gives 2.
        index = Math.min(index, cpuSpeeds.length - 1);
        return index;
    }

    static public int getCpuActiveCurrent(int freq)
    {
        if (cpuActive == null) {
            return 0;
        }
        try {
            int index = findSpeedIndex(freq);
            // cpuActive may be shorter than cpuSpeeds; an index past its end yields 0.
            if (index < 0 || index >= cpuActive.length) {
                return 0;
            }
            return cpuActive[index].intValue();
        }
        catch(Exception e) {
            return 0;
        }
    }

    private static HashMap<String, Object> powerMap;
    private static Double[] cpuSpeeds;
    private static Double[] cpuActive;
    private static Double batteryCapacity = 0.0;
}
