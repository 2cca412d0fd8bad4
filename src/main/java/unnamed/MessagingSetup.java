package unnamed;

import android.content.Context;

/** What a push needs before it is shown: the notification channels it posts to. */
public final class MessagingSetup {
    public static void init(Context context) {
        NotificationChannels.createChannels(context);
    }
}
