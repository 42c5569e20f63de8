package com.landaren.torvinor;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.landaRen.support.utils.PreferenceTools;
import com.landaren.combo.interf.INormalCallback;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

import stubserver.AccountRoutes;
import stubserver.ComboCoreRoutes;
import stubserver.FrameworkRoutes;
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
 * clicks the view with that id name in the front dialog or activity. The account stand-in knows
 * player01 (password secret01), whose real name it holds, and player02 (secret02), whom it asks
 * for a real name. Not a test: surefire runs it only when asked for by name.
 * <p>
 * The system's part: the manifest's normal-protection permissions are granted at start, as at
 * install; each service the SDK starts is started ("service LiveService", "stopped ..."), each
 * notification it posts printed ("notification title / text"), and each intent it starts with no
 * component printed as a device hands it to another app ("intent android.intent.action.VIEW
 * https://... null"). A press prints what the screen's callback gets ("callback element success
 * {...}"); "click agree" takes the view whose text is "agree" when no view has that id name. More
 * lines: "sim 46000" puts a SIM of that operator (MCC+MNC) into the device; "permissions grant" or
 * "permissions deny" answers the last runtime permission request as the player's tap; "open hkrpg://launch?from=widget" hands a VIEW intent with that data to the
 * game activity's onNewIntent; "widget com.landaren.combo.widget.hkrpg.StarRailRecordWidgetProvider"
 * places that widget as a launcher does and prints its texts at each update ("widget 1 shows ...");
 * "js MiHoYoSDKInvoke postMessage {...}" is the open page's script calling its bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComboStart.LaunchedBefore.class)
public class ComboStart {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static int received;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;
    /** The permission requests answered and the notifications printed. */
    private static final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Placed widgets by id, with the view last printed. */
    private static final Map<Integer, View> widgets = new LinkedHashMap<>();
    private static final Set<String> denied = new HashSet<>();
    /** The thread a WebView runs the page's bridge calls on. */
    private static HandlerThread javaBridge;

    @Test
    public void run() throws Exception {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        Configuration config = new Configuration.Builder().setDefaultProcessName(RuntimeEnvironment.getApplication().getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // the manifest's normal-protection permissions, granted at install; the platform's own
        // manifest tells each permission's protection
        Set<String> normal = new HashSet<>();
        XmlResourceParser platform = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
        for (int e; (e = platform.next()) != XmlPullParser.END_DOCUMENT; ) {
            if (e == XmlPullParser.START_TAG && "permission".equals(platform.getName())
                    && (platform.getAttributeIntValue(ANDROID, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                normal.add(platform.getAttributeValue(ANDROID, "name"));
            }
        }
        for (String permission : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (normal.contains(permission)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
        }
        // each update draws a new widget view, as a launcher's host applies it, so updates from
        // two workers at once do not share one view
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setAlwaysRecreateViewsDuringUpdate(true);
        // the device's media player plays each sound file the SDK opens
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<TorviNorActivity> game = Robolectric.buildActivity(TorviNorActivity.class).setup();
        for (String biz : new String[] {"hkrpg_cn", "hkrpg_global"}) {
            ComboCoreRoutes.configs.put(biz, clientConfig());
        }
        // its init config: QR scan login and push on; the login SDK's init config: guest and one-click login on
        ComboCoreRoutes.initConfig.put("qr_enabled", true).put("functional_switch_configs", new JSONObject().put("jpush", true));
        LoginSdkRoutes.guestLogin = true;
        LoginSdkRoutes.flashLogin = true;
        // a player the account server knows, whose real name it holds, and whose account the
        // device's TapTap account is linked to
        AccountRoutes.User player01 = AccountRoutes.addUser("player01", "secret01", "13800000021");
        AccountRoutes.REALNAMES.put(player01.mid, "Li Lei");
        AccountRoutes.LINKS.put(com.taptap.sdk.login.TapTapLogin.openId, player01.mid);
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
            // the last word is the mode when it is "return" or an index; else the rest is all JSON (or text)
            String tail = last <= first ? "" : line.substring(last + 1);
            boolean moded = "return".equals(tail) || tail.matches("-?\\d+");
            String mode = moded ? tail : "return";
            String json = first < 0 ? "" : (moded ? line.substring(first + 1, last) : line.substring(first + 1)).trim();
            // a tap waits (15 s at most) until the screen element or view it names is there: a screen
            // may open after the quiet window, from a stand-in's thread or a request still under way
            for (long end = System.currentTimeMillis() + 15000; ("press".equals(action) || "click".equals(action))
                    && !there(action, json) && System.currentTimeMillis() < end; ) {
                printed = settle(printed);
            }
            System.out.println("> " + line);
            if ("press".equals(action)) {
                String id = line.substring(first + 1).split(" ")[0];
                String rest = line.substring(first + 1 + id.length()).trim();
                JSONObject params = new JSONObject(rest.isEmpty() ? "{}" : rest);
                ReplaceableUIManager.INSTANCE.getInterfaceEvent(id.substring(0, id.lastIndexOf('.'))).findElementById(id)
                        .getInvocation().invoke(params, printing(id));
            } else if ("sim".equals(action)) {
                // the player puts a SIM of that operator (MCC+MNC) into the device
                android.telephony.TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class);
                shadowOf(phone).setSimOperator(json);
                shadowOf(phone).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
            } else if ("permissions".equals(action)) {
                answerPermissionRequest("grant".equals(json));
            } else if ("open".equals(action)) {
                // the player opens a link to the game: the system brings the game's activity to the
                // front with it (pause, new intent, resume)
                game.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(json))
                        .setClass(RuntimeEnvironment.getApplication(), TorviNorActivity.class)).resume();
            } else if ("widget".equals(action)) {
                placeWidget(json);
            } else if ("click".equals(action)) {
                // the player's tap: a touch down and up at the view's centre, taken by the view found
                // or else by the nearest view holding it that takes touches (a click runs from the
                // looper, as View posts it)
                View view = Objects.requireNonNull(find(json), "no view " + json);
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    v.getLocationInWindow(at);
                    if (v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0))) {
                        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x - at[0], y - at[1], 0));
                        break;
                    }
                }
            } else if ("js".equals(action)) {
                String[] words = line.substring(first + 1).trim().split(" ", 3);
                callBridge(words[0], words[1], words.length > 2 ? words[2] : "");
            } else if ("scan".equals(action)) {
                scan(line.substring(first + 1).trim());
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
     * upload, telemetry and OAID on.
     */
    static JSONObject clientConfig() throws JSONException {
        return new JSONObject().put("enable_attribution", true)
                .put("h5log_config", "{\"enable\":1,\"level\":\"Info\"}")
                .put("enable_telemetry_data_upload", true).put("enable_telemetry_h5log", true)
                .put("enable_oaid", true);
    }

    /**
     * The game's application on a device where the game ran before: the client config the SDK
     * pulled then is in its cache (the SDK saves the reply's data), so the switches the SDK reads
     * once at start (telemetry) see it, as on the game's second launch. The servers are up before
     * the game starts: the stand-in starts first, its gray config turning isGooglePayV2 on for
     * this package, which the SDK pulls at start.
     */
    public static class LaunchedBefore extends ComboApplication {
        @Override
        public void onCreate() {
            try {
                StubServer.start();
                FrameworkRoutes.grayConfig = new JSONObject().put("isGooglePayV2", new JSONObject()
                        .put("whiteList", new org.json.JSONArray().put(new JSONObject().put("packageName", getPackageName()))));
                PreferenceTools.saveString(this, "combo_client_config", new JSONObject().put("vals", clientConfig()).toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /**
     * "scan text": the player holds the open scanner's camera in front of a QR code of the text
     * (allowing the camera first if the scanner still asks for it): zxing draws the code into the
     * camera's next preview frame, which Robolectric's camera hands to the scanner. Prints the
     * texts of a dialog the scanner shows at once.
     */
    private static void scan(String text) throws Exception {
        Activity scanner = null;
        for (ActivityController<? extends Activity> a : activities) {
            if (a.get() instanceof com.torvinor.module.platform.zxing.android.CaptureActivity) {
                scanner = a.get();
            }
        }
        Objects.requireNonNull(scanner, "no scanner open");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        if (asked != null && scanner.checkSelfPermission(android.Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            System.out.println("permission granted " + String.join(",", asked.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
            answer(scanner, asked, granted);
        }
        android.hardware.Camera camera = Objects.requireNonNull(
                org.robolectric.util.ReflectionHelpers.getField(scanner, "camera"), "the scanner has no camera open");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height) / 2;
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        // NV21: the luminance plane (white paper, black modules in the middle), then grey chroma
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(camera).invokePreviewCallback(frame);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != before && dialog.isShowing()) {
            StringBuilder texts = new StringBuilder("dialog");
            java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(dialog.getWindow().getDecorView()));
            for (View v; (v = views.poll()) != null; ) {
                if (v instanceof android.widget.TextView && v.isShown()) {
                    texts.append(" | ").append(((android.widget.TextView) v).getText());
                }
                for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
            System.out.println(texts);
        }
    }

    /** Whether the screen element a press names ("Screen.Element JSON"), or the view a click names, is there. */
    private static boolean there(String action, String name) {
        if ("click".equals(action)) {
            return find(name) != null;
        }
        String id = name.split(" ")[0];
        try {
            return ReplaceableUIManager.INSTANCE.getInterfaceEvent(id.substring(0, id.lastIndexOf('.'))).findElementById(id) != null;
        } catch (RuntimeException unregistered) {
            return false;
        }
    }

    /**
     * The view with this id name in the showing dialog, else in the front activity (the game's
     * last); when no view has that id name, the view whose text it is.
     */
    private static View find(String name) {
        View view = null;
        for (int byText = 0; view == null && byText < 2; byText++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name, byText == 1) : null;
            for (int i = activities.size() - 1; view == null && i >= 0; i--) {
                view = find(activities.get(i).get().getWindow().getDecorView(), name, byText == 1);
            }
            view = view != null ? view : find(UnityPlayer.currentActivity.getWindow().getDecorView(), name, byText == 1);
        }
        return view;
    }

    // a resource id holds its package in the top byte; an id made in code (View.generateViewId) has no name
    private static View find(View view, String name, boolean byText) {
        if (byText ? view instanceof TextView && name.equals(((TextView) view).getText().toString())
                : view.getId() > 0xffffff && name.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name, byText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * "js name method args": the page's script calls that method of the JavaScript bridge the SDK
     * added under that name to the front web view (the showing dialog's, else the front
     * activity's), args its one string argument, on the thread a WebView runs bridge calls on
     * ("JavaBridge", not the main one). Prints what a method that returns a value returns.
     */
    private static void callBridge(String name, String method, String args) throws Exception {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            views.add(dialog.getWindow().getDecorView());
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            views.add(activities.get(i).get().getWindow().getDecorView());
        }
        views.add(UnityPlayer.currentActivity.getWindow().getDecorView());
        Object bridge = null;
        for (View v; bridge == null && (v = views.poll()) != null; ) {
            if (v instanceof WebView) {
                bridge = shadowOf((WebView) v).getJavascriptInterface(name);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        Object page = Objects.requireNonNull(bridge, "no web view with a bridge " + name);
        for (Method m : page.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                if (javaBridge == null) {
                    javaBridge = new HandlerThread("JavaBridge");
                    javaBridge.start();
                }
                new Handler(javaBridge.getLooper()).post(() -> {
                    try {
                        Object result = m.invoke(page, m.getParameterCount() == 0 ? new Object[0] : new Object[] {args});
                        if (m.getReturnType() != void.class) {
                            System.out.println("js " + name + "." + method + " returned " + result);
                        }
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace(System.out);
                    }
                });
                shadowOf(javaBridge.getLooper()).idle();
                return;
            }
        }
        throw new IllegalStateException("no bridge method " + name + "." + method);
    }

    /** The callback a screen passes with a press: prints what the SDK answers. */
    private static INormalCallback printing(String element) {
        return new INormalCallback() {
            @Override
            public void onSuccess(String message) {
                System.out.println("callback " + element + " success " + message);
            }

            @Override
            public void onFailed(int code, Exception e) {
                System.out.println("callback " + element + " failed " + code + " " + e);
            }
        };
    }

    /**
     * The player's tap on the system's permission dialog: answers the last runtime permission
     * request not yet answered, of the front activity first, as the activity's result for it.
     * A first denial lets the app ask again (with a rationale); a second is for good.
     */
    private static void answerPermissionRequest(boolean grant) {
        List<Activity> front = new ArrayList<>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            front.add(activities.get(i).get());
        }
        front.add(UnityPlayer.currentActivity);
        for (Activity activity : front) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || !seen.add(request)) {
                continue;
            }
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
                for (String permission : request.requestedPermissions) {
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                            .setShouldShowRequestPermissionRationale(permission, denied.add(permission));
                }
            }
            System.out.println("permissions " + (grant ? "granted " : "denied ") + String.join(",", request.requestedPermissions)
                    + " to " + activity.getClass().getName());
            answer(activity, request, results);
            return;
        }
        throw new IllegalStateException("no permission request to answer");
    }

    /**
     * The system's answer to a runtime permission request: the activity's result for it, through
     * the activity's own dispatch, which ends the request (so the activity may ask again).
     */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int[] results) {
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * The launcher's part: binds a new widget id for the provider and sends the provider its
     * update, as when the player places the widget on the home screen.
     */
    private static void placeWidget(String provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), provider);
        int id = widgets.size() + 1;
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        if (!manager.bindAppWidgetIdIfAllowed(id, component)) {
            throw new IllegalStateException("widget " + provider + " not bound");
        }
        widgets.put(id, null);
        System.out.println("widget " + id + " placed " + provider);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /** The texts a placed widget's view shows, in layout order. */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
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
                if (intent.getComponent() == null) {
                    // for another app (browser, the system's settings): the device hands it on
                    System.out.println("intent " + intent.getAction() + " " + intent.getDataString() + " " + intent.getPackage());
                    continue;
                }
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
            Set<String> stopped = new HashSet<>();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
                stopped.add(intent.getComponent().getClassName());
            }
            for (ServiceController<? extends Service> s : new ArrayList<>(services.values())) {
                if (stopped.contains(s.get().getClass().getName()) || shadowOf(s.get()).isStoppedBySelf()) {
                    System.out.println("stopped " + s.get().getClass().getName());
                    services.values().remove(s);
                    s.destroy();
                }
            }
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    System.out.println("service " + name);
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, ++startId);
                quietSince = System.currentTimeMillis();
            }
            NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                if (seen.add(n)) {
                    System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            for (Map.Entry<Integer, View> w : widgets.entrySet()) {
                View view = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(w.getKey());
                if (view != null && view != w.getValue()) {
                    w.setValue(view);
                    List<String> texts = new ArrayList<>();
                    texts(view, texts);
                    System.out.println("widget " + w.getKey() + " shows " + String.join(" | ", texts));
                    quietSince = System.currentTimeMillis();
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
