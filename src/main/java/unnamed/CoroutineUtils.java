/*
 * Launches coroutines in a given scope and opens the app's private preferences file, both for Java
 * callers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineUtils {
    /** The app's own SharedPreferences file (uuid, secreto, rol, puesto, ...). */
    public static final String PREFS_NAME = "alerta_prefs";

    /**
     * kotlinx's launch with Kotlin's defaults mask: bit 1 set means context omitted (the scope's
     * own), bit 2 set means start omitted (DEFAULT, the only start used).
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        // A null context is treated like an omitted one, so a caller can pass null with mask 3 and
        // keep the scope's context unchanged.
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }

    public static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app's uid; calls with the same name return the same
        // shared instance.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
