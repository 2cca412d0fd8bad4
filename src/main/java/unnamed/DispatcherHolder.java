/*
 * Provides one shared dispatcher for activity-bound jobs; the field io holds the main-immediate
 * dispatcher, which runs a job at once, without reposting, when already on the main thread.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The dispatcher of an activity's lifecycle-bound jobs. */
public final class DispatcherHolder {
    public static final DispatcherHolder current = new DispatcherHolder();

    /**
     * Main-immediate: the jobs run in this scope register lifecycle observers and update views, so
     * they run on the main thread (their network calls suspend off it).
     */
    public final CoroutineDispatcher io = Dispatchers.getMain().getImmediate();
}
