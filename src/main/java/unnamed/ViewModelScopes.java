/*
 * Creates and owns coroutine scopes: one scope per view model, cached in a weak map, plain scopes
 * over a given context or over a fresh job, and their cancellation. scopeOf(viewModel) and clear
 * share the map under its own monitor, so the first scopeOf call creates the scope and clear
 * removes it before cancelling it; a scopeOf call after clear makes a new scope.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class ViewModelScopes {
    private static final Map<Object, TaskScope> viewModelScopes = new WeakHashMap<>();

    /**
     * The view model's own scope (supervisor job, main thread), made on first use; clear(viewModel)
     * cancels it when the view model is cleared.
     */
    public static CoroutineScope scopeOf(Object viewModel) {
        synchronized (viewModelScopes) {
            TaskScope scope = viewModelScopes.get(viewModel);
            if (scope == null) {
                // Later calls for the same view model find this entry and get the same scope,
                // because creating it and storing it happen under one lock.
                scope = new TaskScope(new SupervisorRoot().plus(Dispatchers.getMain()));
                viewModelScopes.put(viewModel, scope);
            }
            return scope;
        }
    }

    /** A scope over the given context (job + dispatcher). */
    public static TaskScope scopeOf(JobContext context) {
        return new TaskScope(context);
    }

    /** A new scope with its own job, running on dispatcher. */
    public static CoroutineScope create(CoroutineContext dispatcher) {
        // Job(null) has no parent, so the scope lives until cancel is called on it.
        return new TaskScope(JobKt.Job(null).plus(dispatcher));
    }

    /** Cancels the scope's job and with it every coroutine launched in it. */
    public static void cancel(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, (CancellationException) null);
    }

    /** Cancels the view model's scope, if it has one; called when the view model is cleared. */
    public static void clear(Object viewModel) {
        TaskScope scope;
        synchronized (viewModelScopes) {
            // Only the removal happens under the lock; cancel runs outside it, so cancellation
            // handlers never run while the map is held.
            scope = viewModelScopes.remove(viewModel);
        }
        if (scope != null) {
            cancel(scope);
        }
    }

    /** A read-only list of one element. */
    public static List listOf(Object element) {
        // Collections.singletonList throws on add or set, so callers cannot grow the list.
        return Collections.singletonList(element);
    }
}
