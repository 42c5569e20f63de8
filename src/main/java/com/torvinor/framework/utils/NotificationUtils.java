package com.torvinor.framework.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.IOException;
import java.io.InputStream;

public class NotificationUtils {
    public static RuntimeDirector m__m;

    public static void show(Context context, int notifyID, String titleContent, String msgContent, boolean playSound, String soundName, String iconName, String bigIconURL, PendingIntent contentIntent) throws Exception {
        // When the hotfix director redirects index 0, the patched code runs instead and nothing
        // below executes.
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, null, context, notifyID, titleContent, msgContent, playSound, soundName, iconName, bigIconURL, contentIntent);
            return;
        }
        if (supportsNotificationChannels(context)) {
            showNotificationV26(context, titleContent, msgContent, playSound, soundName, iconName, bigIconURL, contentIntent, notifyID);
        } else {
            showNotification(context, titleContent, msgContent, playSound, soundName, iconName, bigIconURL, contentIntent, notifyID);
        }
    }

    private static void showNotificationV26(Context context, String titleContent, String msgContent, boolean playSound, String soundName, String iconName, String bigIconURL, PendingIntent contentIntent, int notifyID) throws Exception {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, null, context, titleContent, msgContent, playSound, soundName, iconName, bigIconURL, contentIntent, notifyID);
            return;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, getChannelId(context))
                .setSmallIcon(getSmallIconId(iconName, context))
                .setContentTitle(titleContent)
                .setContentText(msgContent).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE);
        if (contentIntent != null) {
            mBuilder.setContentIntent(contentIntent);
        }

        //大图标
        Bitmap large = getLargeIcon(context, bigIconURL);
        if (large != null) {
            mBuilder.setLargeIcon(large);
        }

        int priority = NotificationCompat.PRIORITY_DEFAULT;

        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(priority)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setFullScreenIntent(null, true);

        ComboLog.d("send Notification and id is" + notifyID);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            ComboLog.e("NotificationManager is null");
            return;
        }
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // The channel id and name are both the app label, so every notification from this class
        // shares one channel.
        NotificationChannel channel = new NotificationChannel(getChannelId(context), getChannelName(context), importance);
        // Sound is set on the channel rather than the builder because from API 26 the channel
        // decides it.
        if (playSound) {
            Uri sound = getSound(context, soundName);
            if (sound != null) {
                channel.setSound(sound, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                        .build());
            } else {
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                        .build());
            }
        } else {
            // Passing null clears the channel sound, so a notification with playSound false stays
            // silent.
            channel.setSound(null, null);
        }
        channel.enableVibration(true);

        // Creating a channel with an existing id keeps the system's stored settings for it, so
        // sound and importance changes after the first call may not take effect.
        mNotificationManager.createNotificationChannel(channel);
        mBuilder.setChannelId(getChannelId(context));

        // Building or posting can throw, for example on an oversized icon; it is logged so the
        // caller does not fail.
        try {
            mNotificationManager.notify(notifyID, mBuilder.build());
        } catch (Exception e) {
            ComboLog.w("show notification error!!,maybe icon is large", e);
        }
    }

    private static void showNotification(Context context, String titleContent, String msgContent, boolean playSound, String soundName, String iconName, String bigIconURL, PendingIntent contentIntent, int notifyID) {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, null, context, titleContent, msgContent, playSound, soundName, iconName, bigIconURL, contentIntent, notifyID);
            return;
        }

        // This builder has no channel id, which is acceptable only on the pre-26 path chosen by
        // supportsNotificationChannels.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconId(iconName, context))
                .setContentTitle(titleContent)
                .setContentText(msgContent).setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(contentIntent);
        // 需要振动权限
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        //大图标
        Bitmap large = getLargeIcon(context, bigIconURL);
        if (large != null) {
            mBuilder.setLargeIcon(large);
        }

        int priority = NotificationCompat.PRIORITY_DEFAULT;

        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(priority)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setFullScreenIntent(null, true);


        // With playSound false no sound is set, so the builder defaults decide.
        if (playSound) {
            Uri soundUri = getSound(context, soundName);
            if (soundUri != null) {
                ComboLog.i("There is a sound named " + soundName);
                mBuilder.setSound(soundUri);
            } else {
                ComboLog.i("There is not sound");
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }
        ComboLog.d("send Notification and id is" + notifyID);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            ComboLog.e("NotificationManager is null");
            return;
        }
        try {
            mNotificationManager.notify(notifyID, mBuilder.build());
        } catch (Exception e) {
            ComboLog.w("show notification error!!,maybe icon is large", e);
        }
    }

    private static int getSmallIconId(String iconName, Context context) {
        if (m__m != null && m__m.isRedirect(3)) {
            return (int) m__m.invocationDispatch(3, null, iconName, context);
        }
        // getIdentifier returns 0 when no drawable has this name, and the app launcher icon is
        // then used.
        int smallIcon = 0;
        try {
            Resources r = context.getResources();
            smallIcon = r.getIdentifier(iconName, "drawable", context.getApplicationInfo().packageName);
        } catch (Exception e) {
            ComboLog.w("getSmallIconId error", e);
        }
        if (smallIcon == 0) {
            smallIcon = context.getApplicationInfo().icon;
        }
        return smallIcon;
    }

    /**
     * The second argument is an asset path under the APK assets, not a URL, despite the caller's
     * parameter name.
     */
    private static Bitmap getLargeIcon(Context context, String iconName) {
        if (m__m != null && m__m.isRedirect(4)) {
            return (Bitmap) m__m.invocationDispatch(4, null, context, iconName);
        }
        try {
            AssetManager manager = context.getAssets();
            try (InputStream open = manager.open(iconName)) {
                return BitmapFactory.decodeStream(open);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Uri getSound(Context context, String soundName) {
        if (m__m != null && m__m.isRedirect(5)) {
            return (Uri) m__m.invocationDispatch(5, null, context, soundName);
        }
        // The sound must be a raw resource of this package; an id of 0 means none was found, and
        // null is returned so callers use the default tone.
        int sound = 0;
        try {
            Resources r = context.getResources();
            sound = r.getIdentifier(soundName, "raw", context.getApplicationInfo().packageName);
        } catch (Exception e) {
            ComboLog.w("getSound error", e);
        }
        ComboLog.i("soundName " + soundName + " id " + sound);
        Uri result = null;
        if (sound != 0) {
            // The URI uses the resource name, not the id, so soundName must match the raw file
            // name.
            result = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
        }
        return result;
    }

    public static String getChannelId(Context context) {
        if (m__m != null && m__m.isRedirect(6)) {
            return (String) m__m.invocationDispatch(6, null, context);
        }
        return getApplicationName(context);
    }

    public static String getChannelName(Context context) {
        if (m__m != null && m__m.isRedirect(7)) {
            return (String) m__m.invocationDispatch(7, null, context);
        }
        return getApplicationName(context);
    }

    public static String getApplicationName(Context context) {
        if (m__m != null && m__m.isRedirect(8)) {
            return (String) m__m.invocationDispatch(8, null, context);
        }
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            // If the package is not found the info stays null and the label call below receives
            // null.
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageManager.getApplicationLabel(applicationInfo).toString();
    }

    /**
     * 删除指定id的通知
     */
    public static void delNotification(Context context, int notifyID) {
        if (m__m != null && m__m.isRedirect(9)) {
            m__m.invocationDispatch(9, null, context, notifyID);
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notifyID);
        }
    }

    /**
     * 删除当前应用发布的所有通知
     */
    public static void clearNotification(Context context) {
        if (m__m != null && m__m.isRedirect(10)) {
            m__m.invocationDispatch(10, null, context);
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

    private static boolean supportsNotificationChannels(Context context) {
        if (m__m != null && m__m.isRedirect(11)) {
            return (boolean) m__m.invocationDispatch(11, null, context);
        }
        // Channels are used only when both the app's target SDK and the running device are at API
        // 26 or above; either below means the legacy path.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) return false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;

        return true;
    }
}
