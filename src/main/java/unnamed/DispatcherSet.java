/*
 * Shares kotlinx's IO dispatcher, a thread pool meant for blocking calls.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherSet {
    /** For blocking work (network, disk). */
    public static final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
}
