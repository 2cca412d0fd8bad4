/*
 * Resolves color resources through Context.getColor, which exists from API 23.
 */
package unnamed;

import android.content.Context;

public final class ColorLoader {

    /** The color resource resolved against the context's theme. */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
