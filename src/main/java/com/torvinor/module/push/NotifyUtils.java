package com.torvinor.module.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torvinor.framework.utils.ComboLog;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.IOException;
import java.io.InputStream;

/**
 * A helper class to show notification.
 */
public  class NotifyUtils {
    // Hotfix redirect hook, set by the hotfix runtime
    public static RuntimeDirector m__m;

    /**
     * Posts a notification, choosing the channel path only when both the target SDK and the
     * running device are at Android O or above.
     */
    public static void show(Context context, int id, String title, String content, boolean playSound,
                            String soundName, String iconName, String largeIconPath, PendingIntent pendingIntent) throws Exception {
        if (m__m !=null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0,null,context,id,title,content,playSound,soundName,iconName,largeIconPath,pendingIntent);
        }else {
            // The same id on a later call replaces the notification already shown.
            int notificationId = id;
            if( isChannelSupported(context)){
                showNotificationV26(context, title, content, playSound, soundName, iconName, largeIconPath, pendingIntent, notificationId);
            }else {
                showNotification(context, title, content, playSound, soundName, iconName, largeIconPath, pendingIntent, notificationId);
            }
        }

    }

    private static void showNotificationV26(Context context, String title, String content, boolean playSound, String soundName, String iconName, String largeIconPath, PendingIntent pendingIntent, int notificationId) throws Exception {
        if (m__m !=null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1,null,context,title,content,playSound,soundName,iconName,largeIconPath,pendingIntent,notificationId);
        }else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context))
                    .setSmallIcon(getSmallIconId(iconName, context))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            Bitmap largeIcon = getLargeIcon(context, largeIconPath);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            // setFullScreenIntent with a null intent and high priority true leaves no full-screen
            // activity to launch.
            builder.setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setFullScreenIntent(null, true);
            ComboLog.d("send Notification and id is" + notificationId);
            NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            if (manager == null) {
                ComboLog.e("NotificationManager is null");
                return;
            }
            // Android O and above require a notification channel
            NotificationChannel notificationChannel = new NotificationChannel(getChannelId(context),
                    getChannelName(context),
                    NotificationManager.IMPORTANCE_HIGH);
            // On the channel path the sound belongs to the channel; once the system has created a
            // channel, later calls cannot change its sound or importance.
            if (playSound) {
                Uri uriSound = getSound(context, soundName);
                if (uriSound != null) {
                    notificationChannel.setSound(uriSound,
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                    .build());
                } else {
                    // fall back to the default notification sound
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                    .build());
                }
            } else {
                // Clearing the sound with null makes the channel silent instead of keeping the
                // system default.
                notificationChannel.setSound(null, null);
            }
            notificationChannel.enableVibration(true);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(getChannelId(context));
            try {
                // Only the notify call is guarded; exceptions thrown earlier in this method
                // propagate to the caller of show.
                manager.notify(notificationId, builder.build());
            }catch (Exception e){
                ComboLog.e("show notification error!!,maybe icon is large",e);
            }
        }

    }

    private static void showNotification(Context context, String title, String content, boolean playSound, String soundName, String iconName, String largeIconPath, PendingIntent pendingIntent, int notificationId) {
        if (m__m !=null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2,null,context,title,content,playSound,soundName,iconName,largeIconPath,pendingIntent,notificationId);
        }else {
            // The builder without a channel id is for the pre-O path, where channels are not used.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getSmallIconId(iconName, context))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            Bitmap largeIcon = getLargeIcon(context, largeIconPath);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            builder.setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setFullScreenIntent(null, true);

            // When playSound is false no sound is set, so only the vibrate default applies.
            if (playSound) {
                Uri uriSound = getSound(context, soundName);
                if (uriSound != null) {
                    ComboLog.i("There is a sound named " + soundName);
                    builder.setSound(uriSound);
                } else {
                    // fall back to the default notification sound
                    ComboLog.i("There is not sound");
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
            }
            ComboLog.d("send Notification and id is" + notificationId);
            NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            if (manager == null) {
                ComboLog.e("NotificationManager is null");
                return;
            }
            try {
                manager.notify(notificationId, builder.build());
            }catch (Exception e){
                ComboLog.w("show notification error!!,maybe icon is large",e);
            }
        }

    }

    /**
     * getIdentifier returns 0 for an unknown name, and the application icon is used in that case,
     * so a valid small icon is always returned.
     */
    private static int getSmallIconId( String iconName, Context context) {
        if (m__m !=null && m__m.isRedirect(3)) {
            return (int) m__m.invocationDispatch(3,null,iconName,context);
        }else {
            int iconId = 0;
            try {
                iconId = context.getResources().getIdentifier(iconName, "drawable", context.getApplicationInfo().packageName);
            } catch (Exception e) {
                ComboLog.w("getSmallIconId error", e);
            }
            // fall back to the application icon
            return iconId == 0 ? context.getApplicationInfo().icon : iconId;
        }

    }

    /**
     * Reads an image from the app's assets; an IOException gives null so no large icon is set. The
     * opened stream is closed after decoding.
     */
    private static Bitmap getLargeIcon(Context context, String largeIconPath) {
        if (m__m !=null && m__m.isRedirect(4)) {
            return (Bitmap) m__m.invocationDispatch(4,null,context,largeIconPath);
        }else {
            try (InputStream in = context.getAssets().open(largeIconPath)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

    }


    /**
     * Returns null when soundName is not found as a raw resource, which makes the callers fall
     * back to the default notification sound.
     */
    private static Uri getSound(Context context,String soundName) {
        if (m__m !=null && m__m.isRedirect(5)) {
            return (Uri) m__m.invocationDispatch(5,null,context,soundName);
        }else {
            int id = 0;
            try {
                id = context.getResources().getIdentifier(soundName, "raw", context.getApplicationInfo().packageName);
            } catch (Exception e) {
                ComboLog.w("getSound error", e);
            }
            ComboLog.i("soundName " + soundName + " id " + id);
            Uri uri = null;
            if (id != 0) {
                // Builds the URI from the name, which must match the raw resource looked up above.
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
            }
            return uri;
        }

    }


    public static String getChannelId(Context context) {
        if (m__m !=null && m__m.isRedirect(6)) {
            return (String) m__m.invocationDispatch(6,null,context);
        }else {
            return getApplicationName(context);
        }

    }

    public static String getChannelName(Context context) {
        if (m__m !=null && m__m.isRedirect(7)) {
            return (String) m__m.invocationDispatch(7,null,context);
        }else {
            return getApplicationName(context);
        }

    }

    /**
     * An empty string is returned if the package cannot be found; the label is converted to a plain
     * String, as it may be a styled CharSequence.
     */
    public static String getApplicationName(Context context) {
        if (m__m !=null && m__m.isRedirect(8)) {
            return (String) m__m.invocationDispatch(8,null,context);
        }else {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            try {
                packageManager = context.getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
            String applicationName =
                    packageManager.getApplicationLabel(applicationInfo).toString();
            return applicationName;
        }

    }


    /**
     * Cancels every notification this app has posted, not only those posted through this helper.
     */
    public static void clearNotification(Context context){
        if (m__m !=null && m__m.isRedirect(9)) {
            m__m.invocationDispatch(9,null,context);
        }else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

    }


    private static boolean isChannelSupported(Context context) {
        if (m__m !=null && m__m.isRedirect(10)) {
            return (boolean) m__m.invocationDispatch(10,null,context);
        }else {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // Both conditions are needed: channels are required only when targeting O, and the
            // channel API exists only on O and later devices.
            return targetSdkVersion >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        }

    }
}
