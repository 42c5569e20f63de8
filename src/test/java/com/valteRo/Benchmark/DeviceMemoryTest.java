/*
 * Compares DeviceMemory's two readings, once it holds the app context, with VmRSS from
 * /proc/self/status: the first must lie within a quarter of it, the second must be positive and
 * under five quarters of it.
 */
package com.valteRo.Benchmark;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceMemoryTest {

    @Test
    public void givesTheMemoryTheSystemReports() throws Exception {
        DeviceMemory memory = new DeviceMemory();
        memory.SetupCurrentContext(RuntimeEnvironment.getApplication());
        int resident = memory.GetLinuxMemInStatmFile();
        int pss = memory.GetLinuxMemInSMapsFile();
        // Strips every non-digit, so "VmRSS:   123456 kB" gives 123456; getAsLong throws if no
        // VmRSS line is found.
        long vmRss = Files.readAllLines(Paths.get("/proc/self/status")).stream()
                .filter(l -> l.startsWith("VmRSS:"))
                .mapToLong(l -> Long.parseLong(l.replaceAll("\\D", "")))
                .findFirst().getAsLong();

        // The process's resident set, as the system reports it in kB (it moves a little between reads).
        assertTrue(resident + " vs " + vmRss, Math.abs(resident - vmRss) < vmRss / 4);
        // Integer bound: with vmRss = 100000 the reading may be at most 124999.
        assertTrue(pss + " vs " + vmRss, pss > 0 && pss < vmRss * 5 / 4);
    }
}
