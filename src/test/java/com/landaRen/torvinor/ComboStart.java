package com.landaren.torvinor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.landaRen.support.utils.PreferenceTools;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.torvinor.openapi.ComboApplication;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

import stubserver.AccountRoutes;
import stubserver.ComboCoreRoutes;
import stubserver.LoginSdkRoutes;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the program under Robolectric as the game does, the
 * host's part, the system's and the player's taps that a line names. Robolectric creates the application from the manifest; this creates
 * TorviNorActivity, then sends each line of the file named by -Dcommands
 * ("action JSON index" or "action JSON return") through ComboForUnity.invoke or invokeReturn,
 * runs the main looper with its clock, and prints each message the SDK sends to Unity, each
 * invokeReturn result and each request the server stand-in receives. As the system would, it
 * starts each activity the SDK asks for and destroys each that finishes. The player's taps:
 * "press Screen.Element JSON" presses one of the SDK's replaceable UI elements, "click name"
 * clicks the view with that id name in the front dialog or activity. The account stand-in knows one
 * player, player01 (password secret01), whose real name it holds. Not a test: surefire runs it
 * only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComboStart.LaunchedBefore.class)
public class ComboStart {

    private static int received;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void run() throws Exception {
        StubServer.start();
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        Robolectric.buildActivity(TorviNorActivity.class).setup();
        for (String biz : new String[] {"hkrpg_cn", "hkrpg_global"}) {
            ComboCoreRoutes.configs.put(biz, clientConfig());
        }
        // its init config: QR scan login and push on; the login SDK's init config: guest login on
        ComboCoreRoutes.initConfig.put("qr_enabled", true).put("functional_switch_configs", new JSONObject().put("jpush", true));
        LoginSdkRoutes.guestLogin = true;
        // a player the account server knows, whose real name it holds
        AccountRoutes.REALNAMES.put(AccountRoutes.addUser("player01", "secret01", "13800000021").mid, "Li Lei");
        // and one it asks for a real name at sign-in
        AccountRoutes.REALNAME_REQUIRED.add(AccountRoutes.addUser("player02", "secret02", "").mid);
        int printed = settle(0);
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands")));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // the player reads the code last sent by SMS to that number
            line = Pattern.compile("@sms:(\\d+)").matcher(line).replaceAll(m -> StubServer.sms.getOrDefault(m.group(1), ""));
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            String action = first < 0 ? line : line.substring(0, first);
            String mode = last <= first ? "return" : line.substring(last + 1);
            String json = last <= first ? (first < 0 ? "" : line.substring(first + 1)) : line.substring(first + 1, last).trim();
            System.out.println("> " + line);
            if ("press".equals(action)) {
                String id = line.substring(first + 1).split(" ")[0];
                String rest = line.substring(first + 1 + id.length()).trim();
                JSONObject params = new JSONObject(rest.isEmpty() ? "{}" : rest);
                ReplaceableUIManager.INSTANCE.getInterfaceEvent(id.substring(0, id.lastIndexOf('.'))).findElementById(id)
                        .getInvocation().invoke(params, null);
            } else if ("click".equals(action)) {
                shadowOf(Objects.requireNonNull(find(json), "no view " + json)).checkedPerformClick();
            } else if ("push".equals(action)) {
                // the push service sends a message to this device
                boolean delivered = JPushInterface.deliver(RuntimeEnvironment.getApplication(), new JSONObject(line.substring(first + 1)));
                System.out.println("push " + (delivered ? "delivered" : "not delivered: the device is not in its audience"));
            } else if ("return".equals(mode)) {
                System.out.println("invokeReturn " + action + " = " + ComboForUnity.invokeReturn(action, json));
            } else {
                ComboForUnity.invoke(action, json, Integer.parseInt(mode));
            }
            printed = settle(printed);
        }
    }

    /**
     * The client config the game's operator publishes on the config center: attribution, h5log
     * upload and telemetry on.
     */
    static JSONObject clientConfig() throws JSONException {
        return new JSONObject().put("enable_attribution", true)
                .put("h5log_config", "{\"enable\":1,\"level\":\"Info\"}")
                .put("enable_telemetry_data_upload", true).put("enable_telemetry_h5log", true);
    }

    /**
     * The game's application on a device where the game ran before: the client config the SDK
     * pulled then is in its cache (the SDK saves the reply's data), so the switches the SDK reads
     * once at start (telemetry) see it, as on the game's second launch.
     */
    public static class LaunchedBefore extends ComboApplication {
        @Override
        public void onCreate() {
            try {
                PreferenceTools.saveString(this, "combo_client_config", new JSONObject().put("vals", clientConfig()).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** The view with this id name in the showing dialog, else in the front activity. */
    private static View find(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name) : null;
        for (int i = activities.size() - 1; view == null && i >= 0; i--) {
            view = find(activities.get(i).get().getWindow().getDecorView(), name);
        }
        return view;
    }

    private static View find(View view, String name) {
        if (view.getId() > 0 && name.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, its clock moving five times as fast as the wall clock (so delayed work
     * runs), until the SDK has sent nothing new for a while; prints what it sent and what the
     * stand-in received.
     */
    private static int settle(int printed) throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("activity " + intent.getComponent().getClassName());
                activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                quietSince = System.currentTimeMillis();
            }
            for (ActivityController<? extends Activity> a : new ArrayList<>(activities)) {
                if (a.get().isFinishing()) {
                    System.out.println("finished " + a.get().getClass().getName());
                    activities.remove(a);
                    a.pause().stop().destroy();
                }
            }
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
