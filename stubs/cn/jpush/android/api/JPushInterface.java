// Stand-in for the JPush SDK and its service (not served): init registers the device (a registration
// id, told to the app's receiver through onRegister); the service keeps the device's alias and tags,
// and each alias or tag operation is answered to the app's own receiver (the manifest's
// JPushMessageReceiver) with its sequence and result, on the main thread. The game's server binds an
// alias to the device by its registration id (setDeviceAlias, the service's device API). deliver() is
// the service's push to this device: a message to all, or to an alias or tag the device holds, reaches
// the receiver as a received notification (shown only after init). Local notifications are only kept.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    /** Broadcast actions the app's JPushMessageReceiver handles. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** Extras of those broadcasts. */
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile boolean inited = false;
    private static final Map<Long, JPushLocalNotification> localNotifications = new ConcurrentHashMap<>();

    /** The id the service gave this device at init; empty until then. */
    private static volatile String registrationId = "";
    /** The device's alias and tags as the service keeps them. */
    private static volatile String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static final AtomicInteger nextMsgId = new AtomicInteger(1);

    public static void init(Context context) {
        inited = true;
        if (registrationId.isEmpty()) {
            registrationId = String.format("1%018x", new SecureRandom().nextLong() & Long.MAX_VALUE);
            String id = registrationId;
            answer(context, r -> r.onRegister(context, id));
        }
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
    }

    public static void setGeofenceEnable(Context context, boolean enable) {
    }

    public static void setLinkMergeEnable(Context context, boolean enable) {
    }

    public static void setBadgeNumber(Context context, int num) {
    }

    /** Empty until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        JPushMessage result = new JPushMessage(sequence, 0, alias, null, false);
        answer(context, r -> r.onAliasOperatorResult(context, result));
    }

    /**
     * The service's device API, as the game's server calls it: binds the alias to the device with
     * this registration id, or unbinds it (null). Whether the service knows that device.
     */
    public static boolean setDeviceAlias(String registrationId, String alias) {
        if (registrationId.isEmpty() || !registrationId.equals(JPushInterface.registrationId)) {
            return false;
        }
        JPushInterface.alias = alias;
        return true;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        synchronized (JPushInterface.tags) {
            JPushInterface.tags.clear();
            JPushInterface.tags.addAll(tags);
        }
        tagResult(context, sequence, tags);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        synchronized (JPushInterface.tags) {
            JPushInterface.tags.addAll(tags);
        }
        tagResult(context, sequence, tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        synchronized (JPushInterface.tags) {
            JPushInterface.tags.removeAll(tags);
        }
        tagResult(context, sequence, tags);
    }

    public static void cleanTags(Context context, int sequence) {
        synchronized (tags) {
            tags.clear();
        }
        tagResult(context, sequence, null);
    }

    public static void getAllTags(Context context, int sequence) {
        synchronized (tags) {
            tagResult(context, sequence, new LinkedHashSet<>(tags));
        }
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        boolean bound;
        synchronized (tags) {
            bound = tags.contains(tag);
        }
        Set<String> checked = new LinkedHashSet<>();
        checked.add(tag);
        JPushMessage result = new JPushMessage(sequence, 0, alias, checked, bound);
        answer(context, r -> r.onCheckTagOperatorResult(context, result));
    }

    private static void tagResult(Context context, int sequence, Set<String> tags) {
        JPushMessage result = new JPushMessage(sequence, 0, alias, tags == null ? null : new LinkedHashSet<>(tags), false);
        answer(context, r -> r.onTagOperatorResult(context, result));
    }

    /** Calls the app's JPushMessageReceiver (the one its manifest names) on the main thread. */
    private static void answer(Context context, Consumer<JPushMessageReceiver> call) {
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                Object receiver = Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance();
                if (receiver instanceof JPushMessageReceiver) {
                    new Handler(Looper.getMainLooper()).post(() -> call.accept((JPushMessageReceiver) receiver));
                    return;
                }
            } catch (ReflectiveOperationException ignored) {
                // not a receiver this process can make: try the next one
            }
        }
    }

    /**
     * The service pushes a notification, {"title", "alert", "extras": {...}} with an optional
     * audience "alias" or "tag" (arrays), to this device. Returns whether the device is in the
     * audience: registered, and holding one of the aliases or tags when they are given.
     */
    public static boolean deliver(Context context, JSONObject push) {
        if (registrationId.isEmpty()) {
            return false;
        }
        JSONArray aliases = push.optJSONArray("alias");
        JSONArray tagList = push.optJSONArray("tag");
        boolean reached = aliases == null && tagList == null;
        for (int i = 0; aliases != null && i < aliases.length(); i++) {
            reached |= aliases.optString(i).equals(alias);
        }
        synchronized (tags) {
            for (int i = 0; tagList != null && i < tagList.length(); i++) {
                reached |= tags.contains(tagList.optString(i));
            }
        }
        if (!reached) {
            return false;
        }
        int id = nextMsgId.getAndIncrement();
        JSONObject extras = push.optJSONObject("extras");
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_MSG_ID, push.optString("msg_id", String.valueOf(id)))
                .putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_NOTIFICATION_TITLE, push.optString("title"))
                .putExtra(EXTRA_ALERT, push.optString("alert"))
                .putExtra(EXTRA_EXTRA, extras == null ? "{}" : extras.toString()));
        return true;
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        localNotifications.put(notification.getNotificationId(), notification);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        localNotifications.remove(notificationId);
    }

    public static void clearLocalNotifications(Context context) {
        localNotifications.clear();
    }
}
