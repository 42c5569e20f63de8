/*
 * Each public getter passes readFreq one devfreq node name and one kgsl node name, so all three
 * readings follow the same lookup order.
 */
package com.landaRen.DeviceInfo;

import java.io.File;

/**
 * GPU frequencies as the kernel reports them through devfreq (or the kgsl node on Adreno); 0 where
 * this device exposes none.
 */
class GpuInfo {

    public static int getGpuCurFreq()
    {
        return readFreq("cur_freq", "gpuclk");
    }

    public static int getGpuMaxFreq()
    {
        return readFreq("max_freq", "max_gpuclk");
    }

    public static int getGpuMinFreq()
    {
        return readFreq("min_freq", "min_clock_mhz");
    }

    private static int readFreq(String devfreqNode, String kgslNode)
    {
        // The kgsl node wins whenever it exists, and devfreq is scanned only when it does not.
        File kgsl = new File("/sys/class/kgsl/kgsl-3d0/" + kgslNode);
        if (kgsl.exists())
            return FileParser.readIntFromPath(kgsl.getPath());

        // listFiles gives null for a missing or unreadable directory, and its order is not fixed,
        // so if two gpu or mali devices match, which one answers can vary.
        File[] devices = new File("/sys/class/devfreq").listFiles();
        if (devices == null)
            return 0;
        for (File device : devices) {
            if (device.getName().contains("gpu") || device.getName().contains("mali")) {
                File node = new File(device, devfreqNode);
                if (node.exists())
                    return FileParser.readIntFromPath(node.getPath());
            }
        }
        return 0;
    }
}
