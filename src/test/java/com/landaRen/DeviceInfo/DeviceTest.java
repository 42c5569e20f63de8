/*
 * Robolectric test that Device, once initialized with the application, answers from this device:
 * the package name, storage with total at least available, and non-negative memory, CPU count and
 * GPU frequency.
 */
package com.landaRen.DeviceInfo;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTest {

    @Test
    public void gettersAnswerFromThisDeviceAfterInitialize() {
        // Initialize runs before any getter, because the getters read from the initialized state.
        Device.Initialize(RuntimeEnvironment.getApplication());
        assertEquals("com.landaRen.hkrpg", Device.getPackageName());
        assertTrue(Device.getStorageTotalSize() >= Device.getStorageAvailableSize());
        assertTrue(Device.getMemoryTotal() >= 0);
        assertTrue(Device.getCpuNumber() >= 0);
        assertTrue(Device.getGpuMaxFreq() >= 0);
    }
}
