/*
 * Runs DoMTR against "localhost" and waits up to 30 seconds for its MTRCallback, which a
 * CompletableFuture carries back to the test thread. The callback's task id must equal the id
 * DoMTR returned. The JSON result must name the host and the ip, and report 3 probes sent, 3
 * received and 3 round-trip times.
 */
package com.landaren.mtr;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiHoYoMTRManagerTest {

    @Test
    public void doMtrCallsBackWithTheHostsResult() throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        int taskId = MiHoYoMTRManager.DoMTR("localhost", 10, 3, 2000f, 2, 30, new MiHoYoMTRCallback() {
            @Override
            public void MTRCallback(int taskID, String result) {
                // The id and result are joined with a space. split(" ", 2) below keeps any spaces
                // inside the JSON in the second part.
                answer.complete(taskID + " " + result);
            }

            @Override
            public void UrlUsageCallback(int taskID, String result) {
            }
        });

        // get throws a TimeoutException after 30 seconds if the callback never arrives, which
        // fails the test.
        String[] got = answer.get(30, TimeUnit.SECONDS).split(" ", 2);
        assertEquals(String.valueOf(taskId), got[0]);
        JSONObject result = new JSONObject(got[1]);
        assertEquals("localhost", result.getString("host"));
        // The build's hosts file points localhost at the stand-in's address.
        assertEquals(System.getProperty("stub.ip"), result.getString("ip"));
        assertEquals(3, result.getInt("sent"));
        assertEquals(3, result.getInt("received"));
        assertEquals(3, result.getJSONArray("rtt_ms").length());
    }
}
