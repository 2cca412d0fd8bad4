/*
 * Reads motion values from a Context's theme: an interpolator loaded from the attribute's
 * resource, and a duration read as an integer; each falls back to the caller's default.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

/**
 * Motion values of a theme: each lookup returns the theme's value for the attribute, or the given
 * default when the theme does not set it.
 */
public final class ThemeAttrs {

    public static TimeInterpolator setEasing(Context context, int attr, TimeInterpolator defaultEasing) {
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs true follows references; a resourceId of 0 means the
        // value is not a resource, so there is no interpolator to load.
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0) {
            return defaultEasing;
        }
        return AnimationUtils.loadInterpolator(context, value.resourceId);
    }

    public static int setDuration(Context context, int attr, int defaultDuration) {
        TypedValue value = new TypedValue();
        // Only the integer types from TYPE_FIRST_INT to TYPE_LAST_INT count, so a dimension or
        // string value returns defaultDuration, because data would not hold a plain integer.
        if (!context.getTheme().resolveAttribute(attr, value, true)
                || value.type < TypedValue.TYPE_FIRST_INT || value.type > TypedValue.TYPE_LAST_INT) {
            return defaultDuration;
        }
        return value.data;
    }
}
