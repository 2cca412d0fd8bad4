/*
 * Keeps the application context when there is one, so holding this object does not keep an
 * activity alive, together with the font request.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

/** Where the emoji font comes from: the app context and the font provider request to load it with. */
public final class EmojiCompatInitializer {
    public final Context context;
    public final FontRequest fontRequest;

    public EmojiCompatInitializer(Context context, FontRequest fontRequest) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fontRequest = fontRequest;
    }
}
