package com.landaren.torvinor;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import stubserver.ComboCoreRoutes;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the program under Robolectric as the game does, the
 * host's part and no more. Robolectric creates the application from the manifest; this creates
 * TorviNorActivity, then sends each line of the file named by -Dcommands
 * ("action JSON index" or "action JSON return") through ComboForUnity.invoke or invokeReturn,
 * runs the main looper with its clock, and prints each message the SDK sends to Unity, each
 * invokeReturn result and each request the server stand-in receives. Not a test: surefire runs it
 * only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ComboStart {

    private static int received;

    @Test
    public void run() throws Exception {
        StubServer.start();
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        Robolectric.buildActivity(TorviNorActivity.class).setup();
        // the client config the game's operator publishes on the config center: attribution on
        for (String biz : new String[] {"hkrpg_cn", "hkrpg_global"}) {
            ComboCoreRoutes.configs.put(biz, new JSONObject().put("enable_attribution", true));
        }
        int printed = settle(0);
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands")));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            String action = first < 0 ? line : line.substring(0, first);
            String mode = last <= first ? "return" : line.substring(last + 1);
            String json = last <= first ? (first < 0 ? "" : line.substring(first + 1)) : line.substring(first + 1, last).trim();
            System.out.println("> " + action + " " + json + " " + mode);
            if ("return".equals(mode)) {
                System.out.println("invokeReturn " + action + " = " + ComboForUnity.invokeReturn(action, json));
            } else {
                ComboForUnity.invoke(action, json, Integer.parseInt(mode));
            }
            printed = settle(printed);
        }
    }

    /**
     * Runs the main looper, its clock moving five times as fast as the wall clock (so delayed work
     * runs), until the SDK has sent nothing new for a while; prints what it sent and what the
     * stand-in received.
     */
    private static int settle(int printed) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            while (received < StubServer.received.size()) {
                StubServer.Request r = StubServer.received.get(received++);
                System.out.println("server " + r.method + " " + r.host + r.path + " " + r.body);
            }
            while (printed < UnityPlayer.messages.size()) {
                String[] m = UnityPlayer.messages.get(printed++);
                System.out.println("UnitySendMessage " + m[0] + " " + m[1] + " " + m[2]);
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        return printed;
    }
}
