/*
 * Ordered map of creation extras; putting an equal key again replaces the earlier value but keeps
 * its place.
 */
package unnamed;

import java.util.LinkedHashMap;

/** Extra values a view model is created with, by key object (owner, store owner, default args, key). */
public final class CreationExtras {
    public final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
}
