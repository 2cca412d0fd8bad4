/*
 * Loads font resources where the platform supports them and returns null below API 26.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

public final class FontLoader {

    /**
     * The font resource (R.font.*). Before API 26 the platform loads no font resources and the
     * result is null, which Typeface.create and setTypeface take as the default family.
     */
    public static Typeface getFont(Context context, int id) {
        // Resources.getFont throws NotFoundException for an unknown id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getResources().getFont(id);
        }
        return null;
    }
}
