/*
 * Static registry keyed by view; WeakHashMap holds its keys weakly, so an entry goes away once its
 * view is collected.
 */
package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view state of the view helpers: viewMap holds the insets listener ViewInsetsHelper last set
 * on each view.
 */
public final class ViewCompatHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
