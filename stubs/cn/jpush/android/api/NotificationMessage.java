// Stand-in for the JPush SDK (not served): a notification message as handed to the app's receiver.
package cn.jpush.android.api;

public class NotificationMessage {

    public String msgId = "";
    public int notificationId;
    public String notificationTitle = "";
    public String notificationContent = "";
    public String notificationExtras = "";

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", title='" + notificationTitle + "', content='" + notificationContent
                + "', extras='" + notificationExtras + "'}";
    }
}
