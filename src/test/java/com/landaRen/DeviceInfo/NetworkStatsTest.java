/*
 * Checks that Device reads traffic counters for the app's own uid and follows connectivity through
 * a registered network callback. The TrafficStats shadow answers only for this process's uid, so
 * any other uid would give UNSUPPORTED and fail the equality checks. The second test calls
 * isNetworkAvailable once, then fires onAvailable on every callback the ConnectivityManager shadow
 * holds, and expects the network to be reported as available.
 */
package com.landaRen.DeviceInfo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NetworkStatsTest.TrafficByUid.class)
public class NetworkStatsTest {

    /** The system's traffic counters: only this app's uid has counted bytes. */
    @Implements(TrafficStats.class)
    public static class TrafficByUid {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            // Any uid other than this process's gets UNSUPPORTED, so 5000 and 700 can only come
            // from reading the app's own uid.
            return uid == Process.myUid() ? 5000 : TrafficStats.UNSUPPORTED;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return uid == Process.myUid() ? 700 : TrafficStats.UNSUPPORTED;
        }
    }

    @Test
    public void theAppsTrafficIsReadForItsUid() {
        Device.Initialize(RuntimeEnvironment.getApplication());
        assertEquals(5000, Device.getNetworkAppRxBytes());
        assertEquals(700, Device.getNetworkAppTxBytes());
    }

    @Test
    public void connectivityIsFollowedWithoutAStickyWifiState() {
        // No Wi-Fi state broadcast was sent yet, so the receiver registration returns no intent.
        Device.Initialize(RuntimeEnvironment.getApplication());
        // Called once before the callbacks are read from the shadow, so any callback registered by
        // then is in the list.
        Device.isNetworkAvailable();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Simulates the active network becoming available to each registered callback.
            callback.onAvailable(cm.getActiveNetwork());
        }
        assertTrue(Device.isNetworkAvailable());
    }
}
