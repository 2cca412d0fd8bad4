/*
 * Static helpers with no shared state: one-entry maps keyed by a Class, registration statuses
 * named by index into STATUS_NAMES, and StringBuilder appends.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MiscUtils {
    /** Names of the installation registration statuses, by status number. */
    public static final String[] STATUS_NAMES = {"ATTEMPT_MIGRATION", "NOT_GENERATED", "UNREGISTERED", "REGISTERED", "REGISTER_ERROR"};

    /** A one-entry property map: the property's type to its value. */
    public static HashMap propertyMap(Class type, Object value) {
        HashMap map = new HashMap();
        map.put(type, value);
        return map;
    }

    /** An unmodifiable copy of the map. */
    public static Map freezeMap(HashMap map) {
        // Copies the entries first, so later changes to the given map do not show through the
        // returned one.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static boolean statusEquals(int status, int other) {
        return status == other;
    }

    public static int statusHashCode(int status) {
        return statusName(status).hashCode();
    }

    public static String statusName(int status) {
        // Any index outside the array gives the string "null"; for example 3 gives REGISTERED and
        // 5 gives "null".
        return status >= 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "null";
    }

    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
