/*
 * Callers fill the public fields, set bits through setFlag, call setSound and add
 * NotificationAction entries, then call build. build copies all of this into a platform
 * Notification.Builder and changes no field, so the same instance can build again.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

/**
 * Notification builder over android.app.Notification.Builder: the caller fills the fields and
 * flags, build() turns them into a Notification for the channel.
 */
public final class NotificationCompatBuilder {
    /** Longest title or text kept; longer ones are cut. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    /** Carries icon, flags, sound and vibration until build(). */
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public String category;
    public int priority;

    public NotificationCompatBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence sanitize(CharSequence text) {
        // Cuts text to its first 5120 chars, so 6000 chars give 5120; null and shorter text come
        // back unchanged.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public final void setFlag(int mask, boolean value) {
        if (value) {
            // Touches only the mask's bits; for example flags 0x10 with mask 0x2 set gives 0x12,
            // and clearing then gives 0x10 again.
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public final void setSound(Uri sound) {
        notification.sound = sound;
    }

    public final Notification build() {
        // Channels do not exist below API 26, so channelId is not used there.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        int flags = notification.flags;
        builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setShowWhen(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory(category)
                .setPriority(priority)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (fullScreenIntent != null) {
            // FLAG_HIGH_PRIORITY becomes the heads-up hint of the full-screen intent; without a
            // fullScreenIntent the bit has no effect.
            builder.setFullScreenIntent(fullScreenIntent, (flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        }
        // Passed only when set. From API 26 the channel's own sound and vibration settings take
        // precedence.
        if (notification.sound != null) {
            builder.setSound(notification.sound);
        }
        if (notification.vibrate != null) {
            builder.setVibrate(notification.vibrate);
        }
        for (NotificationAction action : actions) {
            Icon icon = action.icon != 0 ? Icon.createWithResource(context, action.icon) : null;
            builder.addAction(new Notification.Action.Builder(icon, action.title, action.intent).build());
        }
        return builder.build();
    }
}
