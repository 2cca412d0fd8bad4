package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class AppDispatchers {
    /** For blocking work (network, disk). */
    public static final CoroutineDispatcher background = Dispatchers.getIO();
}
