/* Stand-in for JPush's notification message (cn.jpush.android.api.NotificationMessage). */
package cn.jpush.android.api;

/**
 * Holds only three of JPush's notification fields; the title and message id are absent.
 */
public class NotificationMessage {
    public int notificationId;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{id=" + notificationId + ", content='" + notificationContent
                + "', extras='" + notificationExtras + "'}";
    }
}
