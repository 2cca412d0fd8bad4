/*
 * Loads drawables through Context.getDrawable, which exists from API 21; an unknown id throws
 * Resources.NotFoundException.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {

    /** The drawable resource, styled by the context's theme. */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
