package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

/** Loads the emoji font through the given font provider request. */
public final class EmojiCompatInitializer {
    public final Context context;
    public final FontRequest fontRequest;

    public EmojiCompatInitializer(Context context, FontRequest fontRequest) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fontRequest = fontRequest;
    }
}
