package com.landaRen.DeviceInfo;

import android.os.Environment;
import android.os.StatFs;

/** Sizes in bytes of the data partition, where the game keeps its files. */
class StorageInfo {

    public static long getAvailableSize()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getTotalSize()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }
}
