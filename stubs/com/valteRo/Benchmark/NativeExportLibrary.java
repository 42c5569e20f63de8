// Stand-in for the game's native NativeExport library (not to be had): the memory natives of
// DeviceMemory as Java, through Robolectric (robolectric.properties names it). They read the figures
// the system reports for this process in /proc, in kB. The test hooks (TestStringFromJNI,
// TestIntFromJNI) carry no figure and keep Robolectric's default answer.
package com.valteRo.Benchmark;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@Implements(DeviceMemory.class)
public class NativeExportLibrary {
    private static final String TAG = "NativeExport";

    /** The resident set in /proc/self/statm (its second field, in pages), in kB. */
    @Implementation
    protected int GetMemoryInStatmJNI() {
        try {
            String[] fields = Files.readString(Paths.get("/proc/self/statm")).trim().split("\\s+");
            return (int) (Long.parseLong(fields[1]) * pageSizeKb());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, e.toString());
            return 0;
        }
    }

    /** The sum of the Pss lines of /proc/self/smaps, in kB. */
    @Implementation
    protected int GetMemoryInSmapsJNI() {
        long pss = 0;
        for (String line : smaps()) {
            if (line.startsWith("Pss:")) {
                pss += kb(line);
            }
        }
        return (int) pss;
    }

    private static long pageSizeKb() {
        for (String line : smaps()) {
            if (line.startsWith("KernelPageSize:")) {
                return kb(line);
            }
        }
        return 4;
    }

    private static List<String> smaps() {
        try {
            return Files.readAllLines(Paths.get("/proc/self/smaps"));
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return List.of();
        }
    }

    /** "Name:   123 kB" gives 123. */
    private static long kb(String line) {
        return Long.parseLong(line.substring(line.indexOf(':') + 1).replace("kB", "").trim());
    }
}
