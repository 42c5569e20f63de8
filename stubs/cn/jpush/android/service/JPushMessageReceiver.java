// Stand-in for the JPush SDK (not served): turns a delivered broadcast into the receiver callbacks; once JPush is inited a received notification is shown first, as JPush does, and tapping it comes back as "opened".
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "jpush_default";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!JPushInterface.isInited() || action == null) {
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.msgId = String.valueOf(intent.getStringExtra(JPushInterface.EXTRA_MSG_ID));
        message.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, message.msgId.hashCode());
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            show(context, intent, message);
            onNotifyMessageArrived(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, message);
        }
    }

    private void show(Context context, Intent intent, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opened = new Intent(intent).setAction(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(context, getClass());
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, message.notificationId, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(message.notificationId, builder.build());
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /**
     * Nothing in this stub calls this: show sets no delete intent, so clearing a notification
     * reports nothing here, unlike JPush, which calls onNotifyMessageDismiss when a notification
     * is cleared.
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    /**
     * No code in this stub calls onConnected, unlike JPush, which reports its connection state to
     * the service here.
     */
    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
