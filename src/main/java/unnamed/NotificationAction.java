/*
 * Holds one button's icon resource, title and tap intent until NotificationCompatBuilder.build
 * makes a Notification.Action; icon 0 means no icon.
 */
package unnamed;

import android.app.PendingIntent;

/** One action button of a notification built by NotificationCompatBuilder. */
public final class NotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
