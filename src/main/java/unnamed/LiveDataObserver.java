/*
 * Passes each value LoadingState delivers straight to handler.dispatch.
 */
package unnamed;

/**
 * Observer of a LoadingState: hands each delivered value to its handler.
 */
public final class LiveDataObserver {
    public final ResultHandler handler;

    public LiveDataObserver(ResultHandler handler) {
        this.handler = handler;
    }

    public final void onChanged(Object value) {
        this.handler.dispatch(value);
    }
}
