/*
 * Observable value holder: setValue stores the value, bumps a version number and asks every
 * binding to deliver; each binding also follows its owner's lifecycle, delivering on becoming
 * active and detaching on destruction. Comparing a binding's last delivered version with the
 * current one keeps a value from reaching the same observer twice.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The app's LiveData: keeps the last value in data and hands each new value to the observers whose
 * activity is at least STARTED; an observer is dropped when its activity is destroyed.
 */
public final class LoadingState {
    /**
     * Sentinel for no value yet, so a stored null still counts as a value.
     */
    public static final Object NOT_SET = new Object();

    public volatile Object data = NOT_SET;
    /**
     * Starts at -1 like each binding's lastVersion; the first setValue makes it 0, greater than
     * -1, so that value is delivered.
     */
    private int version = -1;
    private final ArrayList<Binding> bindings = new ArrayList<>();

    public final void setValue(Object value) {
        this.data = value;
        this.version++;
        for (Binding binding : new ArrayList<>(this.bindings)) {
            binding.deliver();
        }
    }

    /** Sets the value on the main thread, from any thread. */
    public final void postValue(Object value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    public final void observe(BaseCompatActivity owner, LiveDataObserver observer) {
        LifecycleTracker lifecycle = owner.lifecycleRegistry;
        // A destroyed owner would never send the DESTROYED event that removes a binding, so none
        // is made.
        if (lifecycle.state == LifecycleState.DESTROYED) {
            return;
        }
        Binding binding = new Binding(lifecycle, observer);
        this.bindings.add(binding);
        // addObserver catches the binding up at once, so an owner already STARTED gets the current
        // value inside observe.
        lifecycle.addObserver(binding);
    }

    private final class Binding implements LifecycleObserver {
        final LifecycleTracker lifecycle;
        final LiveDataObserver observer;
        int lastVersion = -1;

        Binding(LifecycleTracker lifecycle, LiveDataObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        // A value reaches the observer once, when set while active or when the observer becomes active.
        void deliver() {
            if (!this.lifecycle.state.isAtLeast(LifecycleState.STARTED) || this.lastVersion >= version || data == NOT_SET) {
                return;
            }
            this.lastVersion = version;
            this.observer.onChanged(data);
        }

        @Override
        public void onStateChanged(LifecycleTracker lifecycle, LifecycleState state) {
            if (state == LifecycleState.DESTROYED) {
                bindings.remove(this);
                lifecycle.removeObserver(this);
                return;
            }
            deliver();
        }
    }
}
